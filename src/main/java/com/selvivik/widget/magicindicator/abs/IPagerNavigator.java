/*
 * Lists the pager scroll, selection and scroll-state events a navigator receives, plus the calls
 * that mark when it is attached to or detached from MagicIndicator.
 */
package com.selvivik.widget.magicindicator.abs;

/**
 * A navigator shown by MagicIndicator, fed with the pager's callbacks.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}

/*
 * Hosts a single pager navigator and forwards page-scroll callbacks to it. Until setNavigator is
 * called with a non-null navigator, every callback is a no-op. setNavigator detaches the previous
 * navigator, clears the container, and, when the new navigator is a View, adds it full-size and
 * then notifies it that it is attached.
 */
package com.selvivik.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.selvivik.widget.magicindicator.abs.IPagerNavigator;

/**
 * Description: 导航器的容器
 */
public class MagicIndicator extends FrameLayout  {

    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);

    }


    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Forwards the call unchanged to the current navigator, or does nothing when none is set.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }


    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same instance returns early, so it is not detached and re-added.
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.onDetachFromMagicIndicator();
        }
        mNavigator = navigator;
        // Children are cleared even when the new navigator is null or not a View, which leaves the
        // container empty with nothing re-added.
        removeAllViews();
        if (mNavigator instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView((View) mNavigator, lp);
            // The attach callback runs only for View navigators and only after addView, so the
            // navigator is already in the hierarchy when it is notified.
            mNavigator.onAttachToMagicIndicator();
        }
    }
}

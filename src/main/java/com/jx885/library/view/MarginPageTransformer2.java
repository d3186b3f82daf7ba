/*
 * ViewPager2 page transformer that pulls neighbouring pages toward the centre by a margin derived
 * from the constructor value, and can also fade pages as they move away from the current one.
 */
package com.jx885.library.view;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.jx885.library.util.Common;

/**
 * @describe ViewPager2翻译控制
 */
public class MarginPageTransformer2 implements ViewPager2.PageTransformer {
    private final int _margin;
    private final  boolean _isNeedAlpha;

    public MarginPageTransformer2(int marginDp,boolean isNeddAlpha) {
        this._margin = Common.getPixels(marginDp);
        this._isNeedAlpha=isNeddAlpha;
    }

    @Override
    public void transformPage(View page, float position) {
        // Shifts each page against its offset by three times _margin; _margin 10 at position 1
        // gives -30.
        page.setTranslationX(-(_margin * 2 + _margin) * position);
        if (_isNeedAlpha) {
            // Alpha is 1 at position 0 and falls by about 0.2 per page on either side, so position
            // 1 or -1 gives 0.8.
            page.setAlpha(Math.abs((position < 0 ? 0.19999999f : -0.19999999f) * position + 1));
        }
    }
}

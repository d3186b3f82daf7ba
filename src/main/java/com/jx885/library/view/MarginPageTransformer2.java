package com.jx885.library.view;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.jx885.library.util.Common;

/**
 * @describe ViewPager2翻译控制
 */
public class MarginPageTransformer2 implements ViewPager2.PageTransformer {
    private final int _scale;
    private final  boolean _isNeedAlpha;

    public MarginPageTransformer2(int scale,boolean isNeddAlpha) {
        this._scale = Common.getPixels(scale);
        this._isNeedAlpha=isNeddAlpha;
    }

    @Override
    public void transformPage(View page, float position) {
        // Shifts each page against its offset by three times _scale; _scale 10 at position 1 gives
        // -30.
        page.setTranslationX(-(_scale * 2 + _scale) * position);
        if (_isNeedAlpha) {
            // Gives 1 - 0.2*|position|, so neighbours at ±1 show at 0.8 alpha.
            page.setAlpha(Math.abs((position < 0 ? 0.19999999f : -0.19999999f) * position + 1));
        }
    }
}

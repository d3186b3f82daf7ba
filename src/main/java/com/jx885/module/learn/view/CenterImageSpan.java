/*
 * Draws a resource image so that its vertical centre sits at the middle of the text's
 * ascent–descent band. getSize widens the line's font metrics when the image needs more room and
 * reports the width. draw uses the same centre to place the drawable.
 */
package com.jx885.module.learn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan drawn centred on the text line instead of sitting on the baseline.
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            // Ascent is negative, so ascent -30 and descent 10 give centerY -10, the middle of the
            // glyph band measured from the baseline.
            int centerY = (fontFm.ascent + fontFm.descent) / 2;
            // The line grows only when the image is taller than the text.
            fm.ascent = Math.min(fontFm.ascent, centerY - rect.height() / 2);
            fm.descent = Math.max(fontFm.descent, centerY + rect.height() / 2);
            fm.top = Math.min(fontFm.top, fm.ascent);
            fm.bottom = Math.max(fontFm.bottom, fm.descent);
        }
        // bounds.right equals the image width only when the drawable's bounds start at left 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Same centre as getSize, taken from baseline y: with y 100, ascent -30, descent 10 and a
        // 40-pixel image, transY = 100 - 10 - 20 = 70, so the image spans 70 to 110 around 90.
        int transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().height() / 2;
        // save and restore undo the translation, so later drawing on this canvas is not shifted.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}

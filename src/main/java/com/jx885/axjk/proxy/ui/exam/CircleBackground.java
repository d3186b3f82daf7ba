/*
 * Draws three concentric circles each frame with one shared paint, centred in the view and sized
 * by its smaller side.
 */
package com.jx885.axjk.proxy.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jx885.axjk.proxy.R;
import com.jx885.library.util.Common;

/**
 * The round plate behind the exam score: a pale halo in the primary colour around a white disc
 * with a primary ring, so the score text on top stays readable.
 */
public class CircleBackground extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mPrimary;
    private final float mRingWidth = Common.dip2px(6);

    public CircleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
        mPaint.setStrokeWidth(mRingWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 200 by 120 view gives centre (100, 60) and radius 60. With a ring width of
        // 12, the disc radius is 36 and the ring's stroke spans 24 to 36.
        float radius = Math.min(cx, cy);
        float inner = radius - mRingWidth * 2;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mPrimary);
        // Set after setColor, because setColor also replaces the alpha. The next setColor to white
        // makes the disc opaque again.
        mPaint.setAlpha(40);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, inner, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mPrimary);
        // A stroke is centred on its path, so drawing it half a width in keeps the ring inside the
        // white disc.
        canvas.drawCircle(cx, cy, inner - mRingWidth / 2, mPaint);
    }
}

/*
 * Draws a filled circle with fixed white text and expanding, fading rings around it, and animates
 * by re-posting invalidate() after each frame. onSizeChanged derives all geometry from the shorter
 * side. onDraw both paints and advances the ring state held in mAlphas and mWidths, so each draw
 * moves the animation one step.
 */
package com.selvivik.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 带水波扩散效果的圆形启动按钮
 */
public class WaveView extends View {
    private Paint mPaint;
    private float mTextSize;
    private int mCentral;
    private float mCircleRadius;
    private int mAlphaStep = 1;
    private float mDiffuseWidth;
    private int mColor =  Color.parseColor("#715AFF") ;
    /**
     * The two lists are parallel: index x holds one ring's alpha and its extra radius in pixels,
     * starting with one ring at alpha 127 and width 0.
     */
    private List<Integer> mAlphas = new ArrayList<Integer>();
    private List<Integer> mWidths = new ArrayList<Integer>();
    private static final int defaultWidth = 200;
    private static final int defaultHeight = 200;
    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mAlphas.add(127);
        mWidths.add(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // AT_MOST falls back to 200 px on that axis, while EXACTLY and UNSPECIFIED keep the spec
        // size.
        if (widthMode == MeasureSpec.AT_MOST
                && heightMode == MeasureSpec.AT_MOST) {
            width = defaultWidth;
            height = defaultHeight;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = defaultWidth;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = defaultHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int widthIn = getWidth();
        int heightIn = getHeight();
        int min = Math.min(widthIn, heightIn);
        mCentral = min / 2;
        // For 200x200: mCentral 100, radius about 83.3, mDiffuseWidth about 16.7 and text size 50;
        // mAlphaStep = (int)(127 / 16.7) + 1 = 8, so a ring fades out in 16 frames, about when it
        // reaches full width.
        mCircleRadius = mCentral - (mCentral / 6.0f);
        mDiffuseWidth = mCentral / 6.0f;
        mTextSize = mCentral / 2.0f;
        if (mDiffuseWidth > 0 && mDiffuseWidth < 127) {
            mAlphaStep = (int) (127 / mDiffuseWidth) + 1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        Integer alpha = 0;
        for (int x = 0; x < mAlphas.size(); x++) {
            alpha = mAlphas.get(x);
            mPaint.setAlpha(alpha);
            Integer ringWidth = mWidths.get(x);
            // The circles are centered at (mCentral, mCentral), so on a view that is not square
            // they sit in its top-left square.
            canvas.drawCircle(mCentral, mCentral, mCircleRadius + ringWidth,
                    mPaint);
            if (alpha > 0 && ringWidth < mDiffuseWidth) {
                if (alpha - mAlphaStep > 0) {
                    mAlphas.set(x, alpha - mAlphaStep);
                } else {
                    mAlphas.set(x, 0);
                }
                mWidths.set(x, ringWidth + 1);
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        canvas.drawCircle(mCentral, mCentral, mCircleRadius, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mTextSize);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float bottom = fontMetrics.bottom;
        float top = fontMetrics.top;
        int baseLineY = (int) (mCentral - (bottom * 3.0f + top * 1.0F) / 2.0f + fontMetrics.descent);
        canvas.drawText("启动",mCentral, baseLineY, mPaint);
        // A new ring starts when the newest one reaches half the spread width (8 px in the
        // example); the oldest is then dropped, so at most two rings remain after each frame.
        if (mWidths.get(mWidths.size() - 1) == (int) (mDiffuseWidth / 2.0f)) {
            mAlphas.add(127);
            mWidths.add(0);
        }
        if (mWidths.size() > 2) {
            mWidths.remove(0);
            mAlphas.remove(0);
        }
        // The frame delay is 1000 / mDiffuseWidth ms, about 60 in the example; while mDiffuseWidth
        // is 0 the float division gives infinity and the cast yields Integer.MAX_VALUE.
        postDelayed(new Runnable() {
            public void run() {
                invalidate();
            }
        }, (int)(1000 / mDiffuseWidth));
    }
}

/*
 * Custom view that holds the liked state in mLiked. A click calls toggle, which flips the state,
 * redraws, plays the pop when liking and notifies the listener. onSizeChanged rebuilds the heart
 * path for the current size, and onDraw only picks fill or outline and the colour.
 */
package com.jx885.axjk.proxy.ui.view.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jx885.axjk.proxy.R;
import com.jx885.library.util.Common;

/**
 * A heart that each tap turns on or off: an outline while not liked, filled red with a short pop
 * once liked. The listener hears every change.
 */
public class LikeButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    private final int mLikedColor;
    private boolean mLiked;
    private OnLikeListener mOnLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLikedColor = ContextCompat.getColor(context, R.color.colorRed);
        mPaint.setStrokeWidth(Common.dip2px(2));
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // The view's own click listener drives toggle, so setting another click listener from
        // outside replaces the toggle.
        setOnClickListener(v -> toggle());
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        mOnLikeListener = onLikeListener;
    }

    private void toggle() {
        mLiked = !mLiked;
        invalidate();
        if (mLiked) {
            // Scales up over 120 ms, then back to 1 in the end action. Unliking has no animation.
            animate().scaleX(1.25f).scaleY(1.25f).setDuration(120)
                    .withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(120));
        }
        // The listener is called after the state has flipped, so liked and unLiked match the new
        // state.
        if (mOnLikeListener != null) {
            if (mLiked) {
                mOnLikeListener.liked(this);
            } else {
                mOnLikeListener.unLiked(this);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The heart fills a centred square 4 dp in from each side: two lobes from the tip to the top
        // notch and back.
        float size = Math.min(w, h) - mPaint.getStrokeWidth() * 2 - Common.dip2px(8);
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        // Reset first so that a resize does not add a second heart to the path.
        mHeart.reset();
        mHeart.moveTo(left + size * 0.5f, top + size * 0.95f);
        mHeart.cubicTo(left + size * 0.05f, top + size * 0.62f, left - size * 0.02f, top + size * 0.2f,
                left + size * 0.27f, top + size * 0.1f);
        mHeart.cubicTo(left + size * 0.4f, top + size * 0.05f, left + size * 0.5f, top + size * 0.17f,
                left + size * 0.5f, top + size * 0.27f);
        mHeart.cubicTo(left + size * 0.5f, top + size * 0.17f, left + size * 0.6f, top + size * 0.05f,
                left + size * 0.73f, top + size * 0.1f);
        mHeart.cubicTo(left + size * 1.02f, top + size * 0.2f, left + size * 0.95f, top + size * 0.62f,
                left + size * 0.5f, top + size * 0.95f);
        mHeart.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Style and colour are set on every draw because one paint serves both states.
        mPaint.setStyle(mLiked ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaint.setColor(mLiked ? mLikedColor : Color.WHITE);
        canvas.drawPath(mHeart, mPaint);
    }
}

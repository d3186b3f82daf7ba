/*
 * Draws 24 dots moving out from the view centre while one ValueAnimator runs from 0 to 1 over 1.5
 * s, starting when the view is attached. Each frame stores the progress and invalidates, and
 * onDraw places, fades and shrinks the dots from it. When the run ends, the listener's onFinish is
 * called. On detach the listeners are removed before the animator is cancelled, so a view taken
 * away early does not report a finish.
 */
package com.jx885.library.view.BombView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A burst of coloured sparks flying out from the centre once it is shown; the listener hears
 * when the burst is over.
 */
public class BombView extends View {

    public interface onBombViewListener {
        void onFinish();
    }

    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.rgb(255, 140, 0), Color.MAGENTA, Color.CYAN};
    /**
     * The dots are spread evenly, 15 degrees apart, and coloured by cycling through COLORS.
     */
    private static final int SPARKS = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onBombViewListener listener;
    private ValueAnimator animator;
    /**
     * Animated fraction from 0 to 1, written by the update listener and read by onDraw.
     */
    private float progress;

    public BombView(Context context) {
        super(context);
    }

    public BombView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBombViewListener(onBombViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ValueAnimator.ofFloat(0, 1).setDuration(1500);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners go first because cancel also calls onAnimationEnd; removing them keeps
        // onFinish from running for a cancelled burst.
        animator.removeAllListeners();
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // At the end the dots reach the nearer edge: in a 200 by 100 view, 50 px from the centre.
        float distance = Math.min(cx, cy) * progress;
        for (int i = 0; i < SPARKS; i++) {
            double angle = 2 * Math.PI * i / SPARKS;
            paint.setColor(COLORS[i % COLORS.length]);
            // Alpha falls from 255 to 0; it is set after setColor because setColor replaces the
            // alpha as well.
            paint.setAlpha((int) (255 * (1 - progress)));
            // The radius starts at 8 dp and shrinks to 4 dp at the end.
            canvas.drawCircle(cx + (float) Math.cos(angle) * distance, cy + (float) Math.sin(angle) * distance,
                    8 * getResources().getDisplayMetrics().density * (1 - progress / 2), paint);
        }
    }
}

/*
 * Plays a short "answer right" burst at a given point. Each show call adds a new ImageView holding
 * the shared icon, pops it from 1.5x to normal size, and then fades, enlarges and lifts it. The
 * two animator sets are chained by an end listener, and the hide set's end listener removes the
 * view. Overlapping calls therefore run independently, and each view lives for about 1.2 seconds.
 */
package com.jx885.axjk.proxy.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jx885.axjk.proxy.R;

import java.util.Random;

public class ViewAnswerRightAnim extends FrameLayout {

    /**
     * Loaded once in init and shared by every ImageView that show creates; its intrinsic size sets
     * the size of each one.
     */
    private Drawable icon;

    public ViewAnswerRightAnim(Context context) {
        super(context);
        init(null);
    }

    public ViewAnswerRightAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ViewAnswerRightAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ViewAnswerRightAnim(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        icon = getResources().getDrawable(R.mipmap.answer_right_good);
    }


    public void show(float x, float y) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        // The margins put the icon's bottom center at (x, y) in this layout's coordinates, with
        // the half width rounded down: a 60×60 icon shown at (100, 300) gets leftMargin 100 − 30 =
        // 70 and topMargin 300 − 60 = 240.
        layoutParams.leftMargin = (int) (x - icon.getIntrinsicWidth() / 2);
        layoutParams.topMargin = (int) (y - icon.getIntrinsicHeight());

        ImageView iv_star = new ImageView(getContext());
        iv_star.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv_star.setImageDrawable(icon);
        iv_star.setLayoutParams(layoutParams);
        addView(iv_star);


        AnimatorSet showAnimSet = getShowAnimSet(iv_star);
        AnimatorSet hideAnimSet = getHideAnimSet(iv_star);
        showAnimSet.start();
        showAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Starting the hide set only when the show set ends runs the phases in sequence: a
                // 200 ms pop, then the 1000 ms fade.
                hideAnimSet.start();
            }
        });
        hideAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This is the one place the ImageView is removed, so each call's view stays in the
                // layout until its hide animation ends.
                removeView(iv_star);
            }
        });
    }

    private AnimatorSet getShowAnimSet(ImageView iv_star) {
        // Both axes start at 1.5 and settle at 1, so the icon appears enlarged and shrinks into
        // place around the view's center, the default pivot.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv_star, "scaleX", 1.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv_star, "scaleY", 1.5f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(200);
        return animatorSet;
    }

    /**
     * Over 1000 ms the icon fades out, grows to 3.5x and moves up 320 px.
     */
    private AnimatorSet getHideAnimSet(ImageView iv_star) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(iv_star, "alpha", 1f, 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv_star, "scaleX", 1f, 3.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv_star, "scaleY", 1f, 3.5f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(iv_star, "translationY", 0, -320);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, scaleX, scaleY, translationY);
        animatorSet.setDuration(1000);
        return animatorSet;
    }

    private float getRandomRotate() {
        Random random = new Random();
        // nextInt(20) yields 0 to 19, so the result ranges from −10 to 9.
        return random.nextInt(20) - 10;
    }

}

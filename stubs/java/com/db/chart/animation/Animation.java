// Stand-in for WilliamChart 2.x (not served; 3.x has another API): the chart's entry animation, a
// fade in.
package com.db.chart.animation;

import android.view.View;
import android.view.animation.Interpolator;

public class Animation {

    private Interpolator interpolator;
    private float alpha = 1;
    private Runnable endAction;

    public Animation setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public Animation fromAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public Animation withEndAction(Runnable endAction) {
        this.endAction = endAction;
        return this;
    }

    /** Runs the animation on the chart. */
    public void animate(View chart) {
        chart.setAlpha(alpha);
        chart.animate().alpha(1).setInterpolator(interpolator).withEndAction(endAction == null ? () -> { } : endAction);
    }
}

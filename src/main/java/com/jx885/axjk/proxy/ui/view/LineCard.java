/*
 * Draws a line chart from matching label and value arrays on a given LineChartView, with styling
 * and a bouncing fade-in. Once the animation ends, a tooltip appears on the highest point. The
 * constructor resets the chart and finds the maximum value; show() adds the data set, applies the
 * styles and starts the animation whose end action places the tooltip.
 */
package com.jx885.axjk.proxy.ui.view;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.db.chart.animation.Animation;
import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.tooltip.Tooltip;
import com.db.chart.view.LineChartView;
import com.jx885.axjk.proxy.R;

public class LineCard {
    private Context mContext;
    private LineChartView mChart;
    private String[] mLabels;
    private float[] mValues;
    /**
     * Starts at 0, so when every value is zero or negative it stays 0.
     */
    private float maxValues;

    public LineCard(Context context, LineChartView chart, String[] labels, float[] values) {
        this.mContext = context;
        this.mChart = chart;
        this.mLabels = labels;
        this.mValues = values;
        this.mChart.reset();
        for (float v : values) {
            if (v > maxValues) {
                maxValues = v;
            }
        }
    }

    public void show() {
        mChart.dismissAllTooltips();

        //Tooltip
        final Tooltip tip = new Tooltip(mContext, R.layout.linechart_three_tooltip, R.id.value);

        tip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        tip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1)).setDuration(200);

        tip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0)).setDuration(200);

        mChart.setTooltips(tip);

        //Data
        LineSet dataset = new LineSet(mLabels, mValues);

        dataset.setColor(mContext.getResources().getColor(R.color.linecard_line))
                .setFill(mContext.getResources().getColor(R.color.linecard_fill))
                .setDotsColor(mContext.getResources().getColor(R.color.linecard_dots))
                .setDotsRadius(10f)
                .setThickness(4);
        mChart.addData(dataset);


        //Extra chart customizations
        mChart.setBorderSpacing(10)
                .setYLabels(AxisRenderer.LabelPosition.NONE)
                .setLabelsColor(mContext.getResources().getColor(R.color.linecard_label))
                .setXAxis(false)
                .setYAxis(false);

        // Show the tooltip on the first entry holding the maximum value
        Runnable action = () -> {
            // Finds the first index holding maxValues; for values {3, 7, 7, 2} that is 1. If no
            // value equals it, as when all values are negative, index stays 0.
            int index = 0;
            for (int i = 0, len = mValues.length; i < len; i++) {
                if (mValues[i] == maxValues) {
                    index = i;
                    break;
                }
            }
            // getEntriesArea(0) takes the areas of the first data set, so this relies on this
            // card's set being first, as it is after the reset in the constructor.
            tip.prepare(mChart.getEntriesArea(0).get(index), maxValues);
            mChart.showTooltip(tip, true);
        };

        Animation anim = new Animation()
                .setInterpolator(new BounceInterpolator())
                .fromAlpha(0)
                .withEndAction(action);

        // The tooltip appears only after the animation finishes, through withEndAction.
        mChart.show(anim);
    }
}

// Stand-in for WilliamChart 2.x (not served; 3.x has another API): draws each line set as a line
// with dots across the view, without axes or labels.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.db.chart.animation.Animation;
import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends FrameLayout {

    private final List<LineSet> sets = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderSpacing;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void reset() {
        sets.clear();
        removeAllViews();
        invalidate();
    }

    public void addData(LineSet set) {
        sets.add(set);
        invalidate();
    }

    public void setTooltips(Tooltip tooltip) {
    }

    public void dismissAllTooltips() {
        removeAllViews();
    }

    public void showTooltip(Tooltip tooltip, boolean correctPosition) {
        addView(tooltip, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public LineChartView setBorderSpacing(int spacing) {
        borderSpacing = spacing;
        return this;
    }

    public LineChartView setYLabels(AxisRenderer.LabelPosition position) {
        return this;
    }

    public LineChartView setLabelsColor(int color) {
        return this;
    }

    public LineChartView setXAxis(boolean hasAxis) {
        return this;
    }

    public LineChartView setYAxis(boolean hasAxis) {
        return this;
    }

    public void show(Animation animation) {
        animation.animate(this);
    }

    /** The area of each entry of the set at index. */
    public ArrayList<Rect> getEntriesArea(int index) {
        LineSet set = sets.get(index);
        float max = 0;
        for (float v : set.values) {
            max = Math.max(max, v);
        }
        int n = set.values.length;
        float width = getWidth() - 2f * borderSpacing;
        float height = getHeight() - 2f * borderSpacing;
        int r = (int) Math.max(set.dotsRadius, 1);
        ArrayList<Rect> areas = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            int x = (int) (borderSpacing + (n == 1 ? width / 2 : width * i / (n - 1)));
            int y = (int) (borderSpacing + height - (max > 0 ? set.values[i] / max * height : 0));
            areas.add(new Rect(x - r, y - r, x + r, y + r));
        }
        return areas;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int s = 0; s < sets.size(); s++) {
            LineSet set = sets.get(s);
            List<Rect> areas = getEntriesArea(s);
            paint.setStrokeWidth(set.thickness);
            for (int i = 0; i < areas.size(); i++) {
                Rect a = areas.get(i);
                if (i > 0) {
                    Rect b = areas.get(i - 1);
                    paint.setColor(set.color);
                    canvas.drawLine(b.centerX(), b.centerY(), a.centerX(), a.centerY(), paint);
                }
                paint.setColor(set.dotsColor);
                canvas.drawCircle(a.centerX(), a.centerY(), set.dotsRadius, paint);
            }
        }
    }
}

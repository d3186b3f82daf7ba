// Stand-in for WilliamChart 2.x (not served; 3.x has another API): one line of a chart.
package com.db.chart.model;

public class LineSet {

    public final float[] values;
    public int color;
    public int dotsColor;
    public float dotsRadius;
    public float thickness = 4;

    public LineSet(String[] labels, float[] values) {
        this.values = values;
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    public LineSet setFill(int fill) {
        return this;
    }

    public LineSet setDotsColor(int dotsColor) {
        this.dotsColor = dotsColor;
        return this;
    }

    public LineSet setDotsRadius(float dotsRadius) {
        this.dotsRadius = dotsRadius;
        return this;
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }
}

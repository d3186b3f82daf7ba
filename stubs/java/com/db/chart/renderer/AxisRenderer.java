// Stand-in for WilliamChart 2.x (not served; 3.x has another API): where axis labels go.
package com.db.chart.renderer;

public abstract class AxisRenderer {

    public enum LabelPosition {
        NONE
    }
}

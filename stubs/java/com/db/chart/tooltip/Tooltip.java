// Stand-in for WilliamChart 2.x (not served; 3.x has another API): a value label shown over an entry.
package com.db.chart.tooltip;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

public class Tooltip extends FrameLayout {

    public enum Alignment {
        BOTTOM_TOP
    }

    private final TextView value;

    public Tooltip(Context context, int layoutId, int valueId) {
        super(context);
        View.inflate(context, layoutId, this);
        value = findViewById(valueId);
    }

    public void setVerticalAlignment(Alignment alignment) {
    }

    public ObjectAnimator setEnterAnimation(PropertyValuesHolder... values) {
        return ObjectAnimator.ofPropertyValuesHolder(this, values);
    }

    public ObjectAnimator setExitAnimation(PropertyValuesHolder... values) {
        return ObjectAnimator.ofPropertyValuesHolder(this, values);
    }

    /** Shows the value, placed above the entry's area. */
    public void prepare(Rect area, float entryValue) {
        value.setText(new DecimalFormat("#.#").format(entryValue));
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        setX(area.centerX() - getMeasuredWidth() / 2f);
        setY(area.top - getMeasuredHeight());
    }
}

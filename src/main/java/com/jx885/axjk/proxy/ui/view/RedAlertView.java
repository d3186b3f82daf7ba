/*
 * Fills a red circle whose diameter is the view's smaller side, centred, so a non-square view
 * still gets a round dot. The colour is set once in the constructor.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jx885.axjk.proxy.R;

/**
 * The red dot that marks something new, e.g. on the home customer-service entry. Flashing is left
 * to UiUtils.startFlick.
 */
public class RedAlertView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorRed));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A view of size 0 draws nothing visible.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}

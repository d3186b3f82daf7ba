/*
 * Draws 26 letters in equal rows that fill the view's height, and maps the touch Y to a row.
 * mChosen holds the highlighted row, or -1 for none. It changes on touch and drives the colour in
 * onDraw, and the listener fires only when it moves to a new row.
 */
package com.jx885.axjk.proxy.ui.pickercity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jx885.axjk.proxy.R;
import com.jx885.library.util.Common;

/**
 * The A-Z bar beside the city list. Touching or sliding over it reports each letter the finger
 * moves onto; the letter under the finger is highlighted until it lifts.
 */
public class LetterView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTextColor;
    private final int mChosenColor;
    private int mChosen = -1;
    private OnTouchingLetterChangedListener mListener;

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextColor = ContextCompat.getColor(context, R.color.text_999);
        mChosenColor = ContextCompat.getColor(context, R.color.colorPrimary);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(Common.sp2px(12));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = (float) getHeight() / LETTERS.length;
        // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically in each row.
        float baseline = itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChosen ? mChosenColor : mTextColor);
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Lifting clears the highlight without calling the listener.
            mChosen = -1;
            setBackgroundColor(Color.TRANSPARENT);
            invalidate();
            return true;
        }
        // Any touch other than up or cancel tints the bar until the finger lifts.
        setBackgroundColor(0x22000000);
        // Example: a height of 520 gives rows of 20, and Y 45 maps to 2.25, truncated to 2, which
        // is "C". Truncation toward zero sends a Y just above the top to row 0. A Y past the
        // bottom gives 26 or more, which the check rejects.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Sliding within one row does not call the listener again.
        if (index != mChosen && index >= 0 && index < LETTERS.length) {
            mChosen = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            invalidate();
        }
        return true;
    }
}

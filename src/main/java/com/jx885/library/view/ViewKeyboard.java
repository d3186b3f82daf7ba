/*
 * Builds the keypad in code as four horizontal rows of three TextViews, with rows and keys sharing
 * space by weight 1, so the grid fills whatever size the layout gives it. Digit keys report their
 * own text, the delete key reports a click and a long press separately, and the blank cell at
 * bottom left has no listener. Taps go to the listener set with setOnKeyboardClickListener, which
 * has to be set before the first tap.
 */
package com.jx885.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number pad: 1-9, 0 and delete (a long press on delete clears).
 */
public class ViewKeyboard extends LinearLayout {

    public interface OnKeyboardClickListener {
        void onKeyDown(String key);

        void onDel();

        void onLongDel();
    }

    /**
     * Rows from top to bottom; the empty string is a blank cell that keeps "0" in the middle
     * column.
     */
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "删除"}};
    private static final int ROW_DP = 52;

    private OnKeyboardClickListener listener;

    public ViewKeyboard(Context context) {
        this(context, null);
    }

    public ViewKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#f2f2f2"));
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (final String key : row) {
                TextView tv = new TextView(context);
                tv.setText(key);
                tv.setTextSize(20);
                tv.setTextColor(Color.BLACK);
                tv.setGravity(Gravity.CENTER);
                if ("删除".equals(key)) {
                    tv.setOnClickListener(v -> listener.onDel());
                    tv.setOnLongClickListener(v -> {
                        listener.onLongDel();
                        // Returning true consumes the long press, so a normal click does not fire
                        // as well.
                        return true;
                    });
                } else if (!key.isEmpty()) {
                    tv.setOnClickListener(v -> listener.onKeyDown(key));
                }
                // Width 0 with weight 1 splits each row into three equal columns.
                line.addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    /**
     * Height for four rows of keys, in pixels.
     */
    public int getRecommendHeight() {
        // Example: 4 rows of 52 dp at density 2.75 give 572 px.
        return (int) (KEYS.length * ROW_DP * getResources().getDisplayMetrics().density);
    }

    public void setOnKeyboardClickListener(OnKeyboardClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Text view that switches between two colorings of the same text every 500 ms. setText(text,
 * keywords) prepares two spanned copies, and run() flips a flag and requests a redraw, after which
 * onDraw puts in the matching copy. run() loops with sleeps, so it must run on its own thread, and
 * it must start after setText, because the loop exits at once while start is false. Detaching the
 * view clears start and ends the loop.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.library.util.Common;

public class FlickerTextView extends AppCompatTextView implements Runnable {
    private Spanned mFlickerText;
    private Spanned nFlickerText;
    private boolean flag = false;//闪烁的标志位
    /**
     * volatile so the loop thread sees the false written by onDetachedFromWindow on the UI thread.
     */
    private volatile boolean start = false;
    private int color1, color2;


    public FlickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FlickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlickerTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        int theme = LearnPreferences.getLearnTheme();

        // Themes 1 and 2 each have their own palette; any other value uses the default colors.
        if (theme == 1) {
            color1 = getResources().getColor(R.color.eye_colorRed);
            color2 = getResources().getColor(R.color.eye_text_secondary);
        } else if (theme == 2) {
            color1 = getResources().getColor(R.color.night_colorRed);
            color2 = getResources().getColor(R.color.night_text_secondary);
        } else {
            color1 = getResources().getColor(R.color.colorRed);
            color2 = getResources().getColor(R.color.text_secondary);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flag) {
            super.setText(mFlickerText);
        } else {
            super.setText(nFlickerText);
        }
    }

    public void setText(String text, String keywords) {
        super.setText(text);
        // Both copies come from Common.getKeywordsSpanned, one with color1 and one with color2;
        // onDraw shows mFlickerText while flag is true.
        mFlickerText = Common.getKeywordsSpanned(text, keywords, color1, true);
        nFlickerText = Common.getKeywordsSpanned(text, keywords, color2, true);
        start = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        start = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        // start is cleared when the view is detached from its window, which ends the loop.
        while (start) {
            synchronized (this) {
                try {
                    // Each pass flips flag, asks for a redraw and waits 500 ms, so one full on/off
                    // cycle takes about a second.
                    flag = flag ? false : true;
                    postInvalidate();
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Shows a full-screen transparent dialog whose only content is a View that collects touch points
 * into one Path and redraws it with a red, 6-pixel, round-capped stroke. Every stroke goes into
 * the same Path, so marks build up for as long as that view lives.
 */
package com.jx885.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jx885.library.R;

/**
 * A transparent sheet over the screen to draw on with a finger, e.g. to mark up a question.
 * Back closes it.
 */
public class PLDialogPaint extends Dialog {

    public PLDialogPaint(Context context) {
        super(context, R.style.AppDialog_TransBg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new PaintView(getContext()));
        // Set after setContentView so the window fills the screen instead of wrapping the view's
        // size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private static class PaintView extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PaintView(Context context) {
            super(context);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // DOWN starts a new sub-path at the finger, so separate strokes are not joined, and
            // MOVE extends it. UP and other actions add no points but still trigger a redraw.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, which is needed to get the MOVE events that
            // follow DOWN.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}

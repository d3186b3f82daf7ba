/*
 * Stops this pull-to-refresh layout from intercepting gestures that start out mostly horizontal,
 * so a horizontally scrolling child keeps them. Once a gesture is judged horizontal, a flag holds
 * that choice until the next down, up or cancel.
 */
package com.jx885.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 解决ViewPager嵌套SwipeRefreshLayout滑动冲突问题
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Minimum travel, in scaled pixels, before a move counts as a drag.
     */
    private final int mTouchSlop;
    private float startX, startY;
    private boolean mIsVpDragger;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                // Each new gesture starts undecided.
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // After a horizontal decision, every later move in the gesture is passed on
                // without checks.
                if (mIsVpDragger) return false;
                final float endY = ev.getY();
                final float dx = Math.abs(ev.getX() - startX);
                final float dy = Math.abs(endY - startY);
                // With a slop of 24, dx 30 and dy 10 counts as horizontal, but dx 30 and dy 40 is
                // left to the parent.
                if (dx > mTouchSlop && dx > dy) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

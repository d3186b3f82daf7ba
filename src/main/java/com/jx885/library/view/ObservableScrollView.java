/*
 * Scroll view that reports each scroll offset and a three-value scroll state (idle, touch scroll,
 * fling) to a single listener. A down event sets mIsTouched, and up or cancel clears it.
 * onScrollChanged uses that flag to choose touch scroll or fling. Idle is found by checking
 * scrollY on the main-thread handler every 80 ms, until a check sees no finger and the same Y as
 * the check before. setScrollState passes on a state only when it differs from the current one, so
 * the listener never hears the same state twice in a row.
 */
package com.jx885.library.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private static final boolean DEBUG = false;

    private static final int MSG_SCROLL = 0x01;
    /**
     * Idle comes at least one full interval after the last movement, because it takes two checks
     * with the same Y to declare it.
     */
    private static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;

    private boolean mIsTouched = false;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        // Starting and resetting at MIN_VALUE makes the first check of each sequence count as a
        // change. For example, a fling ends at y=500: the first check records 500 and reschedules,
        // and the next check sees 500 again and goes idle about 80 ms later.
        private int mLastY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL) {
                final int y = getScrollY();
                log("handleMessage, lastY = " + mLastY + ", y = " + y);
                // While a finger is down, polling continues even if the view is still, so a paused
                // drag never turns idle.
                if (mIsTouched || mLastY != y) {
                    mLastY = y;
                    restartCheckStopTiming();
                } else {
                    mLastY = Integer.MIN_VALUE;
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
                return true;
            }
            return false;
        }
    });

    private void restartCheckStopTiming() {
        // Removing the pending message first keeps at most one check queued, so a burst of scroll
        // callbacks pushes the deadline back instead of stacking checks.
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScroll(ObservableScrollView view, boolean isTouched, int l, int t, int oldl, int oldt);

        void onScrollStateChanged(ObservableScrollView view, int scrollState);
    }

    private OnScrollListener mOnScrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception sees the down event even when a child will consume it, so drags that start
        // on a child still set mIsTouched.
        handleDownEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final boolean handled = super.dispatchTouchEvent(ev);
        // A child may consume up or cancel before it reaches onTouchEvent, so it is seen here too.
        handleUpEvent(ev);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The same up event can arrive here after dispatchTouchEvent has already handled it. A
        // second run only clears the flag again and replaces the single pending check.
        handleUpEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        log(String.format("onScrollChanged, isTouched = %s, l: %d --> %d, t: %d --> %d",
                mIsTouched, oldl, l, oldt, t));

        // Any change made without a finger down counts as a fling, including programmatic scrolls.
        // Each one restarts the idle timer.
        if (mIsTouched) {
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(OnScrollListener.SCROLL_STATE_FLING);
            restartCheckStopTiming();
        }

        // The state callback runs before onScroll, so the listener already has the new state when
        // it receives the offsets.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, mIsTouched, l, t, oldl, oldt);
        }
    }

    private void handleDownEvent(MotionEvent event) {
        // getAction is compared unmasked, so only the first pointer's down matches. Secondary
        // pointers use other action codes.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            log("handleEvent, action = " + event.getAction());
            mIsTouched = true;
        }
    }

    private void handleUpEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                log("handleEvent, action = " + event.getAction());
                mIsTouched = false;
                restartCheckStopTiming();
                break;
        }
    }

    private void setScrollState(int state) {
        // Repeated calls with the current state are dropped, which keeps the many onScrollChanged
        // calls during one gesture from flooding the listener.
        if (mScrollState != state) {
            log(String.format("---- onScrollStateChanged, state: %d --> %d", mScrollState, state));
            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    private void log(String msg) {
        if (DEBUG) {
            Log.d("ObservableScrollView", msg);
        }
    }
}

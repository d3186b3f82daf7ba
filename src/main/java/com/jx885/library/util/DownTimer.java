/*
 * Wraps CountDownTimer with a one-second interval and forwards ticks and the end to a replaceable
 * listener. startDown always cancels any running countdown first, so at most one runs per
 * instance. The listener is read at every tick, so it may be changed or cleared mid-run.
 */
package com.jx885.library.util;

import android.os.CountDownTimer;

/**
 * A countdown ticking once a second.
 */
public class DownTimer {

    public interface DownTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private CountDownTimer timer;
    private DownTimerListener listener;

    public void setListener(DownTimerListener listener) {
        this.listener = listener;
    }

    public void startDown(long millis) {
        stopDown();
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void stopDown() {
        // A cancelled countdown never calls onFinish, and clearing the field lets stopDown be
        // called again safely.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

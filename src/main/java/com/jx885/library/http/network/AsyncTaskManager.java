/*
 * Runs each request's doInBackground on a cached thread pool and posts the outcome to the main
 * looper, where the listener's onSuccess or onFailure runs. Every submitted Future is kept in a
 * concurrent set. A task reports only if it can still remove its own Future, so cancelRequest
 * silences every request in flight by clearing the set. getInstance hands out one instance for the
 * whole process.
 */
package com.jx885.library.http.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jx885.library.util.Common;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs requests on a thread pool and hands each result back on the main thread. A request is
 * known by the id its caller gives; failures carry one of the codes below.
 */
public class AsyncTaskManager {

    /**
     * Failure codes passed to onFailure. A result code of 0 means success and always goes to
     * onSuccess instead.
     */
    static final int NETWORK_ERROR = -100;
    static final int HTTP_ERROR = -200;
    static final int REQUEST_ERROR = -999;

    private static AsyncTaskManager instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Future<?>> running = ConcurrentHashMap.newKeySet();

    private AsyncTaskManager() {
    }

    public static synchronized AsyncTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncTaskManager();
        }
        return instance;
    }

    public void request(int requestCode, OnDataListener listener) {
        request(requestCode, true, listener);
    }

    /**
     * With showTips, a request made while offline fails at once with the network tip instead of
     * being sent.
     */
    public void request(final int requestCode, boolean showTips, final OnDataListener listener) {
        if (showTips && !Common.CheckNetwork()) {
            handler.post(() -> listener.onFailure(requestCode, NETWORK_ERROR, null));
            return;
        }
        // A one-slot array lets the task refer to its own Future, which exists only after submit
        // returns.
        final Future<?>[] self = new Future<?>[1];
        Runnable task = () -> {
            int code;
            Object result;
            try {
                // The parameter is always null on this path.
                result = listener.doInBackground(requestCode, null);
                code = 0;
            } catch (HttpException e) {
                code = HTTP_ERROR;
                result = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                code = REQUEST_ERROR;
                result = e.getMessage();
            }
            final int finalCode = code;
            final Object finalResult = result;
            // Locking on self makes the task wait until the submitting thread has stored and
            // registered the Future, so a task that finishes at once cannot miss its own entry. If
            // the entry is gone, cancelRequest dropped it and nothing is reported.
            synchronized (self) {
                if (!running.remove(self[0])) {
                    return;
                }
            }
            handler.post(() -> {
                if (finalCode == 0) {
                    listener.onSuccess(requestCode, finalResult);
                } else {
                    listener.onFailure(requestCode, finalCode, finalResult);
                }
            });
        };
        synchronized (self) {
            self[0] = executor.submit(task);
            running.add(self[0]);
        }
    }

    /**
     * Drops every request still running; none of them reports back.
     */
    public void cancelRequest() {
        for (Future<?> f : running) {
            f.cancel(true);
        }
        running.clear();
    }
}

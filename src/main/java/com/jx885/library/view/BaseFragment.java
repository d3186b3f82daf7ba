/*
 * Base fragment for network-backed screens. It records MobclickAgent page start and end, forwards
 * requests to AsyncTaskManager once the activity exists, and shows a toast on request failure. It
 * also offers a click debouncer and Handler posting that skips work after the fragment is
 * detached. The manager and mContext are set in onActivityCreated, so requests made before that
 * callback do nothing.
 */
package com.jx885.library.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.util.UtilToast;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements OnDataListener {
    protected static final long FAST_CLICK_DELAY_TIME = 3000; // 快速点击间隔
    /**
     * Static, so all fragments share it. It binds to the looper of the thread that loads the
     * class.
     */
    private static final Handler handler = new Handler();
    protected Context mContext;
    /**
     * Starts at 0, so the first isFastClick call always returns false.
     */
    protected long lastClickTime = 0;
    private AsyncTaskManager mAsyncTaskManager;
    private boolean destroyed;

    protected final boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        destroyed = false;
        // Uses the activity as context, fetched again each time the activity is recreated.
        mAsyncTaskManager = AsyncTaskManager.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super so the flag reflects a completed destroy.
        destroyed = true;
    }

    protected boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // With a 3000 ms window, taps at 10000 and 11500 make the second tap fast. A later tap at
        // 15000 is not fast, because each call moves lastClickTime forward.
        boolean isFastClick = (curClickTime - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = curClickTime;
        return isFastClick;
    }

    public void request(int id) {
        if (mAsyncTaskManager != null) {
            // Leaves the tips choice to the manager's own overload.
            mAsyncTaskManager.request(id, this);
        }
    }

    /**
     * 加载数据
     *
     * @param id
     */
    public void request(int id, boolean showTips) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(id, showTips, this);
        }
    }

    public void cancelRequest() {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.cancelRequest();
        }
    }

    @Override
    public Object doInBackground(int id, String url) throws HttpException {
        return null;
    }

    @Override
    public void onSuccess(int id, Object result) {

    }

    @Override
    public void onFailure(int id, int errorCode, Object msg) {
        PLDialogLoad.dismiss(mContext);
        UtilToast.show(HttpUtils.getFailureDesc(errorCode, msg));
    }

    /**
     * Posts a runnable to UI handler; it runs only if the Fragment is still added.
     *
     * @param runnable {@link Runnable} to be run
     */
    protected final void postRunnable(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the message is handled, not when it is posted, so work
                // queued before a detach is dropped.
                if (!isAdded()) return;

                runnable.run();
            }
        });
    }

    /**
     * Posts a runnable to UI handler with a delay; it runs only if the Fragment is still added.
     *
     * @param runnable    {@link Runnable} to be run
     * @param delayMillis delay time
     */
    protected final void postDelayed(final Runnable runnable, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same check as postRunnable, made after the delay has passed.
                if (!isAdded()) return;

                runnable.run();
            }
        }, delayMillis);
    }
}

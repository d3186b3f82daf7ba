/*
 * Base activity that wires every subclass into EventBus, MobclickAgent page tracking, background
 * requests through AsyncTaskManager, and runtime permission checks through PermissionHelper.
 * onCreate registers the EventBus subscriber, fills mContext and mAsyncTaskManager, then calls the
 * initView hook. request results come back through the OnDataListener methods, which subclasses
 * override. The permission overloads either answer at once or hand off to a helper whose results
 * arrive through onRequestPermissionsResult and onActivityResult. onDestroy unregisters from
 * EventBus, so the two calls stay paired.
 */
package com.jx885.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.dialog.PLDialogPaint;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.util.NLog;
import com.jx885.library.util.PermissionHelper;
import com.jx885.library.util.UtilToast;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements OnDataListener, PermissionHelper.OnApplyPermissionListener {
    static {
        // Runs once when the class loads, so every subclass can use vector drawables referenced
        // from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public Context mContext;
    public AsyncTaskManager mAsyncTaskManager;
    public PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a second register call from throwing, since EventBus rejects a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = this;
        mAsyncTaskManager = AsyncTaskManager.getInstance(this.getApplicationContext());
        // Called last so overriding subclasses can already use mContext and mAsyncTaskManager.
        initView();
    }

    public void initView(){

    }

    /**
     * 显示ActionBar返回键
     */
    public void setDisplayHomeAsUpEnabled() {
        // Throws NullPointerException when the activity has no support action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home item finishes the activity but still falls through to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 加载数据
     *
     * @param id
     */
    public void request(int id) {
        // Defaults showTips to true.
        request(id, true);
    }

    /**
     * 加载数据
     *
     * @param id
     * @param showTips
     */
    public void request(int id, boolean showTips) {
        // Null only before onCreate has run, so an earlier request is silently dropped.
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
        // Default failure handling closes any loading dialog and shows a toast built from the
        // error code and message.
        PLDialogLoad.dismiss(mContext);
        UtilToast.show(HttpUtils.getFailureDesc(errorCode, msg));
    }

    public void getPermissionCallback(int requestCode, boolean isAllGranted) {

    }

    public void onBackPressed(){
        super.onBackPressed();
    }

    public void permission(final int requestCode, PermissionHelper.PermissionModel[] permission) {
        // Below Android M permissions are granted at install, so the callback reports success at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A new helper replaces any earlier one, so only the latest request receives forwarded
            // results.
            mPermissionHelper = new PermissionHelper(this);
            mPermissionHelper.setOnApplyPermissionListener(requestCode, this);
            // When everything is already granted the callback runs synchronously; otherwise the
            // answer arrives later through onRequestPermissionsResult.
            if (mPermissionHelper.isAllRequestedPermissionGranted(permission)) {
                getPermissionCallback(requestCode, true);
            } else {
                mPermissionHelper.applyPermissions(permission);
            }
        } else {
            getPermissionCallback(requestCode, true);
        }
    }

    public void permission(PermissionHelper.PermissionModel[] permission) {
        permission(0, permission);
    }

    public void permission(PermissionHelper.PermissionModel permission, PermissionHelper.OnApplyPermissionListener listener) {
        permission(new PermissionHelper.PermissionModel[]{permission}, listener);
    }

    public void permission(String permission, String des, String des_detail, PermissionHelper.OnApplyPermissionListener listener) {
        permission(new PermissionHelper.PermissionModel[]{new PermissionHelper.PermissionModel(des, permission, des_detail)}, listener);
    }

    /**
     * Same flow as the request-code variant, but results go to the given listener and the request
     * code is always 0.
     */
    public void permission(PermissionHelper.PermissionModel[] permission, PermissionHelper.OnApplyPermissionListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionHelper = new PermissionHelper(this);
            mPermissionHelper.setOnApplyPermissionListener(0, listener);
            if (mPermissionHelper.isAllRequestedPermissionGranted(permission)) {
                listener.getPermissionCallback(0, true);
            } else {
                mPermissionHelper.applyPermissions(permission);
            }
        } else {
            listener.getPermissionCallback(0, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the helper from the most recent permission call; nothing is forwarded when
        // no permission call has been made.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPermissionHelper != null) {
            mPermissionHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BaseDataSynEvent event) {
        NLog.d("info", "[" + getClass().getSimpleName() + "][EventBUS]--->" + event.getEventId());
        // Every registered BaseActivity receives the event on the posting thread, so one event
        // with id 1000 finishes all of them.
        if (event.getEventId() == 1000) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是否支持批卷
        boolean supportPaint = BaseDefaultPreferences.isSupportPaint();
        // When painting is supported, the first volume-down press opens PLDialogPaint and consumes
        // the key. Repeated presses from a held key fall through to the default handling.
        if (supportPaint) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (event.getRepeatCount() == 0) {
                    new PLDialogPaint(mContext).show();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

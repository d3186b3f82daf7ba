/*
 * Runs a three-stage progress dialog for an agent application that the user cannot cancel. One
 * background request decides whether the dialog takes the failure path or walks through the
 * qualification and opening stages. step1 fires the request from onCreate, and its result goes to
 * jumpToStep2. On failure, jumpToStep2 shows an error icon and closes after 2000 ms; on success,
 * it stores the returned status and schedules the later stages. Those stages advance by delayed
 * runnables that send message codes to MyHandler, which holds the dialog weakly and calls
 * jumpToStep3, then jumpToOver, then the callback and dismiss, in that order.
 */
package com.jx885.axjk.proxy.ui.proxy;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AxjkApplyProxyResponse;
import com.jx885.axjk.proxy.model.BeanApplyProxy;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.util.ICallBack;

import java.lang.ref.WeakReference;

public class DialogApplyProxy extends Dialog {

    private TextView layout_1_title;
    private View layout_2;
    private TextView layout_3_title;
    private View layout_3;
    private View layout_2_progress;
    private View layout_3_progress;
    /**
     * Receives one result at the end: (false, null) after a failed request, or (true, bean) after
     * the staged flow. It may be null, which each call site checks.
     */
    private ICallBack callBack;
    /**
     * Created with the dialog, so it is tied to the Looper of the thread that constructs the
     * dialog. The delayed stage runnables and the messages they send all go through it.
     */
    private final DialogApplyProxy.MyHandler mHandler = new DialogApplyProxy.MyHandler(this);
    private AppCompatImageView layout_2_succ;
    private AppCompatImageView layout_3_succ;
    private View layout_1_progress;
    private AppCompatImageView layout_1_succ;
    /**
     * Set only by a successful response. jumpToStep2 treats a null here as failure even when the
     * response reported success, and the final callback passes it on.
     */
    private BeanApplyProxy mBeanApplyProxy;

    public DialogApplyProxy(Context context,ICallBack callBack) {
        super(context,R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_apply_proxy);
        this.callBack = callBack;
        // Together with the back-key override below, the user has no way to close the dialog; only
        // the timed flow dismisses it.
        setCanceledOnTouchOutside(false);

        layout_2 = findViewById(R.id.layout_2);
        layout_3 = findViewById(R.id.layout_3);
        layout_1_title = findViewById(R.id.layout_1_title);
        layout_3_title = findViewById(R.id.layout_3_title);
        layout_1_progress = findViewById(R.id.layout_1_progress);
        layout_2_progress = findViewById(R.id.layout_2_progress);
        layout_3_progress = findViewById(R.id.layout_3_progress);
        layout_1_succ = findViewById(R.id.layout_1_succ);
        layout_2_succ = findViewById(R.id.layout_2_succ);
        layout_3_succ = findViewById(R.id.layout_3_succ);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs on the first show(), so the request starts as soon as the dialog
        // first appears.
        step1();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the flow from being interrupted before the callback fires.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击了申请，请求接口
     */
    private void step1(){
        // Request code 1 identifies this single call. Both callbacks funnel into jumpToStep2, so
        // each request gets exactly one follow-up.
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String url)
                    throws HttpException {
                return AxjkAction.applyProxy(1);
            }

            @Override
            public void onSuccess(int requestCode, Object obj) {

                // The cast relies on applyProxy returning an AxjkApplyProxyResponse. A success
                // flag with null data still ends on the failure branch of jumpToStep2.
                AxjkApplyProxyResponse response = (AxjkApplyProxyResponse) obj;
                if (response.isSucc()) {
                    mBeanApplyProxy = response.getData();
                    jumpToStep2(true);
                }else{
                    //失败跳转
                    jumpToStep2(false);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object obj) {
                //失败跳转
                jumpToStep2(false);
            }
        });
    }

    private void jumpToStep2(boolean isSucc){
        if (isSucc && mBeanApplyProxy!=null) {
            //申请成功，跳转到第二步--》判断资质是否满足
            int status = mBeanApplyProxy.getStatus();
            //保存代理的状态
            UserPreferences.setAgent(status);
            layout_1_progress.setVisibility(View.GONE);
            layout_1_succ.setVisibility(View.VISIBLE);
            layout_2.setVisibility(View.VISIBLE);
            // Values of 1 or more go on to opening. Every other status takes the manual-review
            // path, so the flow always reaches callBack and dismiss.
            if(status<1){
                //延迟后回调，跳转到第三步，标注错误
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(mHandler.jumpToStep3_false);
                    }
                },1500);
            }else{
                //延迟后回调，跳转到第三步
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(mHandler.jumpToStep3_true);
                    }
                },1500);
            }


        }else{
            // The stage-one check image is reused for the error: its icon is swapped and tinted
            // red instead of a separate view being shown.
            layout_1_title.setText("代理申请失败");
            layout_1_progress.setVisibility(View.GONE);
            layout_1_succ.setImageResource(R.mipmap.snackbar_err);
            ColorStateList tintList = AppCompatResources.getColorStateList(getContext(), R.color.colorRed);
            ImageViewCompat.setImageTintList(layout_1_succ, tintList);
            layout_1_succ.setVisibility(View.VISIBLE);
            // A no-argument Handler uses the current thread's Looper. After 2000 ms the caller
            // gets (false, null) and the dialog closes, without going through MyHandler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callBack!=null){
                        callBack.onCallBack(false,null);
                    }
                    dismiss();
                }
            },2000);
        }
    }


    private void jumpToStep3(boolean isSucc){
        // Both branches mark stage two with the same check icon. Only stage three's title differs,
        // so a failed qualification appears as a pending manual review rather than an error.
        if (isSucc) {
            //第二步，已通过，跳转到第三步进行开通
            layout_2_progress.setVisibility(View.GONE);
            layout_2_succ.setVisibility(View.VISIBLE);
            layout_3.setVisibility(View.VISIBLE);
            // After 1500 ms, message 13 leads to jumpToOver(true); the other branch sends 14
            // instead.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(mHandler.jumpToOver_true);
                }
            },1500);
        }else{
            //第二步，如果未通过，需人工审核
            layout_2_progress.setVisibility(View.GONE);
            layout_2_succ.setVisibility(View.VISIBLE);
            layout_3_title.setText("需人工审核");
            layout_3.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(mHandler.jumpToOver_false);
                }
            },1500);
        }
    }


    private void jumpToOver(boolean isSucc){
        layout_3_progress.setVisibility(View.GONE);
        // On success the stage-three check appears. On the manual-review path it stays hidden,
        // leaving stage three with neither spinner nor icon.
        if (isSucc) {
            //第三步，开通成功
            layout_3_succ.setVisibility(View.VISIBLE);
        }else{
            //第三步，未开通
            layout_3_succ.setVisibility(View.GONE);
        }
        // Whatever isSucc was, message 15 follows after 1000 ms. So from a successful response to
        // dismiss takes 1500 + 1500 + 1000 = 4000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(mHandler.jumpToOver_over);
            }
        },1000);
    }

    /**
     * Static, so it carries no implicit reference to the dialog. Its own link is the
     * WeakReference, and handleMessage drops the message once the dialog is gone.
     */
    private static class MyHandler extends Handler{
        /**
         * Message codes 11 to 15, one per transition. Any other what value matches no branch and
         * is ignored.
         */
        private final int jumpToStep3_true = 11;
        private final int jumpToStep3_false = 12;
        private final int jumpToOver_true = 13;
        private final int jumpToOver_false = 14;
        private final int jumpToOver_over = 15;
        private final WeakReference<DialogApplyProxy> mDialog;
        MyHandler(DialogApplyProxy dialog){
            mDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            DialogApplyProxy dialog = mDialog.get();
            if (dialog == null){
                return;
            }
            if(msg.what==jumpToStep3_true){
                dialog.jumpToStep3(true);
            }else if(msg.what==jumpToStep3_false){
                dialog.jumpToStep3(false);
            }else if(msg.what==jumpToOver_true){
                dialog.jumpToOver(true);
            }else if(msg.what==jumpToOver_false){
                dialog.jumpToOver(false);
            }else if(msg.what==jumpToOver_over){
                // Both the opened path and the manual-review path end here reporting true, so the
                // bean's status is what distinguishes them for the callback.
                if (dialog.callBack!=null){
                    dialog.callBack.onCallBack(true, dialog.mBeanApplyProxy);
                }
                dialog.dismiss();
            }
        }
    }

}

/*
 * Shows a red-packet dialog. Pressing the open button spins it and requests the gift in the
 * background; on success it plays a sound, writes the amount and runs a flip between the front and
 * back layouts. The two flip animator sets are loaded once in onCreate and retargeted per success,
 * while the spin animator is replaced each time it starts or stops. Both info buttons run the
 * caller's callback and then dismiss, while close only dismisses.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.DataStringResponse;
import com.jx885.library.dialog.PLDialog;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.util.ICallBack;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilAudio;
import com.jx885.library.util.UtilToast;

/**
 * 赠送红包对话框
 */
public class DialogGiftMoney extends Dialog implements View.OnClickListener {

    private FrameLayout mFlContainer;
    private LinearLayout mFlCardBack;
    private LinearLayout mFlCardFront;
    private TextView tv_money;

    private ImageButton btn_open;
    private ObjectAnimator animRotateOpen;

    private ImageButton btn_close;
    private Button btn_goto_info2;

    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    private ICallBack callback;

    public DialogGiftMoney(Context context, ICallBack callback) {
        // The content view is set here so the findViewById calls in onCreate can resolve the
        // views, and tapping outside does not cancel the dialog.
        super(context, R.style.AppDialog_TransBg);

        setContentView(R.layout.dialog_gift_money);
        setCanceledOnTouchOutside(false);

        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFlContainer = findViewById(R.id.layout_main);
        mFlCardBack = findViewById(R.id.layout_back);
        mFlCardFront = findViewById(R.id.layout_front);
        tv_money = findViewById(R.id.tv_money);

        btn_open = findViewById(R.id.btn_open);
        btn_close = findViewById(R.id.btn_close);
        btn_goto_info2 = findViewById(R.id.btn_goto_info2);

        btn_open.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        findViewById(R.id.btn_goto_info1).setOnClickListener(this);
        btn_goto_info2.setOnClickListener(this);

        // The open button pulses with a 600 ms scale animation as soon as the dialog is created.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.scale);
        anim.setDuration(600);
        btn_open.startAnimation(anim);

        // 设置翻转动画
        setAnimators();
        // Both must run after the views are found, since they use the card and container layouts.
        setCameraDistance();
    }

    /**
     * Handles four outcomes. Success with data flips the card to show the amount. A
     * server-reported failure closes this dialog and shows the message in a PLDialog. A null
     * result shows a toast. A request failure shows the failure description. Every path stops the
     * spinning button.
     */
    private void getHongBao() {
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String blockId) throws HttpException {
                return AxjkAction.giftHongBao();
            }

            @Override
            public void onSuccess(int requestCode, Object resultObj) {
                if (resultObj != null) {
                    DataStringResponse response = (DataStringResponse) resultObj;
                    if (response.isSucc() && response.getData() != null) {
                        stopOpenAnim();
                        UtilAudio.play(getContext(), R.raw.cashrecivedrevised);
                        tv_money.setText(response.getData());
                        // The out set is applied to the front layout and the in set to the back
                        // one. Both start together, so one turns away while the other turns in.
                        mRightOutSet.setTarget(mFlCardFront);
                        mLeftInSet.setTarget(mFlCardBack);
                        mRightOutSet.start();
                        mLeftInSet.start();
                    } else if (response != null) {
                        stopOpenAnim();

                        dismiss();// 先隐藏当前对话框
                        PLDialog dia = new PLDialog(getContext(), response.getMsg(), null);
                        dia.show();
                    }
                } else {
                    stopOpenAnim();

                    UtilToast.showAlert("领取失败");
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object resultObj) {
                stopOpenAnim();
                UtilToast.showAlert(HttpUtils.getFailureDesc(state,resultObj));
            }
        });
    }

    private void setAnimators() {
        // These are loaded once per dialog, and getHongBao only sets their targets before starting
        // them.
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_anim_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_anim_in);

        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The container stays unclickable while the flip runs. It becomes clickable again
                // when the in set ends, at which point close is hidden and the second info button
                // appears.
                mFlContainer.setClickable(false);
            }
        });
        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mFlContainer.setClickable(true);
                btn_close.setVisibility(View.INVISIBLE);
                btn_goto_info2.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setCameraDistance() {
        int distance = 12000;
        // Distance scales with screen density, so a density of 2.0 gives 24000 and 3.0 gives
        // 36000, keeping the perspective of the flip comparable across screens.
        float scale = getContext().getResources().getDisplayMetrics().density * distance;
        mFlCardFront.setCameraDistance(scale);
        mFlCardBack.setCameraDistance(scale);
    }

    private void startOpenAnim() {
        // A half-turn about the vertical axis, 0 to 180 degrees over 1200 ms, repeated until
        // stopOpenAnim cancels it.
        animRotateOpen = ObjectAnimator.ofFloat(btn_open, "rotationY", 0f, 180f);
        animRotateOpen.setDuration(1200);
        animRotateOpen.setRepeatCount(ObjectAnimator.INFINITE);
        animRotateOpen.start();
    }

    private void stopOpenAnim() {
        // This guard covers a stop call when no spinner has been created.
        if (animRotateOpen != null) {
            animRotateOpen.cancel();
        }
        // 将按钮转回初始角度
        animRotateOpen = ObjectAnimator.ofFloat(btn_open, "rotationY", 0f);

        // The 50 ms return animation is stored in the same field, so a later stop cancels it
        // rather than the spinner.
        animRotateOpen.setDuration(50);
        animRotateOpen.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                // The spinner is started first so the request's callbacks always find one to
                // cancel.
                startOpenAnim();
                getHongBao();
                break;
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_goto_info1:
            case R.id.btn_goto_info2:
                // The callback is optional, and the dialog closes either way.
                if (callback != null) {
                    NLog.d("info", "----------发起回调");
                    callback.onCallBack();
                }
                dismiss();
                break;
        }
    }

}

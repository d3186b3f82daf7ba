/*
 * Shows a two-page privacy consent dialog built at construction time. The first page shows the
 * policy text with links and the agree and cancel buttons. Cancel switches to a second page with a
 * warning, a link back to the first page, and next and exit buttons. Agreeing from either page
 * stores a consent flag in MMKV, initialises logging and then the app SDK, calls the callback and
 * dismisses. Exit calls the cancel callback instead.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.ui.web.WebActivity;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.axjk.proxy.utils.XLogUtils;
import com.jx885.library.http.BaseAction;
import com.jx885.library.util.SpannableWrap;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;

public class CgRuleDialog extends Dialog {

    /**
     * Must be set through setDialogInter before any button is tapped, because the agree, next and
     * exit handlers call it without a null check.
     */
    DialogInter dialogInter;

    public interface DialogInter {
        void callback(String haha);

        void cancel();
    }

    private Context context;
    private View       mDialogView;
    private TextView   tv_info;
    private TextView   btn_save;
    private TextView   btn_dialog_cancel;
    private NestedScrollView   sv_info;
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private TextView   tv_warning;
    private TextView   btn_next;
    private TextView   btn_exit;

    public CgRuleDialog(Context context) {
        super(context, R.style.dialog_tran);
        setCustomDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the width to 80% of the display width, for example 1080 px becomes 864 px. Height
        // is left unchanged.
        lp.width = (int) (display.getWidth() * 0.8f); //设置宽度
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    private void setCustomDialog(Context context) {
        this.context = context;
        mDialogView = View.inflate(context, R.layout.dialog_rule, null);
        tv_info=mDialogView.findViewById(R.id.tv_info);
        btn_save=mDialogView.findViewById(R.id.btn_save);
        btn_dialog_cancel=mDialogView.findViewById(R.id.btn_dialog_cancel);
        sv_info=mDialogView.findViewById(R.id.sv_info);
        ll_one=mDialogView.findViewById(R.id.ll_one);
        ll_two=mDialogView.findViewById(R.id.ll_two);
        tv_warning=mDialogView.findViewById(R.id.tv_warning);
        btn_next=mDialogView.findViewById(R.id.btn_next);
        btn_exit=mDialogView.findViewById(R.id.btn_exit);
        setContentView(mDialogView);
        // Builds the consent text with two clickable, colored links, and each opens a web page at
        // the OSS base path plus a relative path.
        SpannableWrap.setText("感谢您信任并使用安行驾考！我们将通过")
                .append("《隐私政策》").onclick(view -> {
                    Tracker.onClick(view);
                    WebActivity.start(context,BaseAction.getOSSPath()+"axjk/html/privacy/privacy.html");
                },0,true).textColor(context.getResources().getColor(R.color.colorPrimaryDark)).append("和")
                .append("《用户协议》").onclick(view -> {
                    Tracker.onClick(view);
                    WebActivity.start(context,BaseAction.getOSSPath()+"axjk/html/protocol/index.html");

                },0,true).textColor(context.getResources().getColor(R.color.colorPrimaryDark))
                .append("，帮助您了解我们为您提供的服务，以及我们对您的个人信息的处理方式。\n如果您同意隐私协议，请点击“同意”。")
                .into(tv_info);
        // Waits for the first layout, when the text has a measured height, before sizing the
        // scroll view.
        tv_info.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the resize runs once and does not fire on the layout
                // pass it causes.
                tv_info.getViewTreeObserver().removeGlobalOnLayoutListener(this);//移除监听器
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sv_info.getLayoutParams();
                // Sets the scroll view height to the text height plus 20 dp. For example, 300 px
                // of text at density 3 gives 300 + 60 = 360 px.
                layoutParams.height = tv_info.getMeasuredHeight() + SizeUtils.dp2px(20);
                sv_info.setLayoutParams(layoutParams);//按内容高度重置ScrollView的高度

            }
        });
        // The link in the warning text brings back the first page rather than opening a web page.
        SpannableWrap.setText("需同意")
                .append("《个人信息保护指引》").onclick(view -> {
                    Tracker.onClick(view);
                    ll_one.setVisibility(View.VISIBLE);
                    ll_two.setVisibility(View.GONE);
                },0,true).textColor(context.getResources().getColor(R.color.colorPrimaryDark))
                .append("后我们才能继续为你提供服务")
                .into(tv_warning);
        // The agree button and the next button run the same steps in the same order: save the
        // consent flag, initialise XLog, initialise the SDK, call the callback, then dismiss.
        btn_save.setOnClickListener(v -> {
            Tracker.onClick(v);
            MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
            XLogUtils.initXLog(getContext());//初始化XLog
            ((App) ReflectionUtils.getApplication()).initSdk();//初始化sdk以及其他
            dialogInter.callback("");
            dismiss();
        });
        btn_next.setOnClickListener(v -> {
            Tracker.onClick(v);
            MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
            XLogUtils.initXLog(getContext());//初始化XLog
            ((App) ReflectionUtils.getApplication()).initSdk();//初始化sdk以及其他
            dialogInter.callback("");
            dismiss();
        });
        // Declining does not close the dialog. It hides the first page and shows the warning page.
        btn_dialog_cancel.setOnClickListener(v -> {
            Tracker.onClick(v);
            ll_one.setVisibility(View.GONE);
            ll_two.setVisibility(View.VISIBLE);
        });
        btn_exit.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Only exit reports refusal to the caller, and then the dialog closes.
            dialogInter.cancel();
            dismiss();
        });


    }

    /**
     * Stores the callback used by the agree, next and exit handlers. It can be set any time before
     * they run, since they read the field when clicked.
     */
    public void setDialogInter(DialogInter dialogInter) {
        this.dialogInter = dialogInter;
    }
}

/*
 * Shows the newer update prompt built from BeanAppVersion, whose getData() supplies the version
 * number, notes, download URL and forced-upgrade flag, and runs the update from one button whose
 * label is its state. The constructor inflates and binds views and sets outside-touch cancelling
 * from the flag, onCreate fills in version and notes, and the 立即更新 or 重新安装 label calls
 * startDownload. During an APK download the button hides behind a progress bar until the callback
 * brings it back as 立即安装 or 下载失败.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.model.BeanAppVersion;
import com.jx885.library.util.Common;
import com.jx885.library.util.DownloadUtils;
import com.jx885.library.util.UtilToast;

/**
 * 版本更新-新
 */
public class DialogUpdateAppNew extends Dialog {


    private TextView tv_version, tv_size, tv_content;
    private Button btn_fixed;
    private ProgressBar progress_percentage;
    private TextView progress_percentage_tv;


    /**
     * Filled in by startDownload before the download begins and read by the 立即安装 click, which
     * skips installing while it is still empty.
     */
    private String apkName;

    /**
     * getData() is dereferenced in the constructor, onCreate and startDownload, so it must be
     * non-null before the dialog is built.
     */
    private BeanAppVersion beanAppVersion;

    public DialogUpdateAppNew(Context context, BeanAppVersion beanAppVersion) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_update_app_new);
        this.beanAppVersion = beanAppVersion;

        tv_version = findViewById(R.id.tv_version);
        tv_size = findViewById(R.id.tv_size);
        tv_content = findViewById(R.id.tv_content);
        btn_fixed = findViewById(R.id.btn_fixed);
        progress_percentage = findViewById(R.id.progress_percentage);
        progress_percentage_tv = findViewById(R.id.progress_percentage_tv);


        btn_fixed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The button is GONE throughout a download, so clicks arriving then are ignored.
                if (btn_fixed.getVisibility() != View.VISIBLE) {
                    return;
                }

                String btnText = btn_fixed.getText().toString();

                // Dispatch is on the label text, so these strings must match exactly the ones set
                // in startDownload and its callback; any other label does nothing.
                if (TextUtils.equals(btnText, "立即更新") || TextUtils.equals(btnText, "重新安装")) {
                    startDownload();
                } else if (TextUtils.equals(btnText, "下载失败")) {
                    dismiss();
                } else if (TextUtils.equals(btnText, "立即安装")) {
                    if (!TextUtils.isEmpty(apkName)) {
                        DownloadUtils.installAPK(getContext(), apkName);
                    }
                }

            }
        });

        //forcedUpgradeFlag - Y强制升级 N非强制升级
        if (beanAppVersion.getData().getForcedUpgradeFlag().equals("Y")) {
            //设置对话框不能取消
            setCanceledOnTouchOutside(false);
        } else {
            // Any flag value other than exactly Y, such as N or a lowercase y, lets an outside
            // touch cancel the dialog; the flag must be non-null because equals is called on it.
            setCanceledOnTouchOutside(true);
        }


        ((TextView) findViewById(R.id.tv_version_current)).setText("v" + Common.thisVersion());
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed even when the upgrade is not forced, so a non-forced dialog closes only
        // by an outside touch or the dismiss calls.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The versionNo string is shown with a v prefix, so 2.3.0 appears as v2.3.0.
        tv_version.setText("v" + beanAppVersion.getData().getVersionNo());
        tv_content.setText(beanAppVersion.getData().getUpdateDesc());
    }

    private void startDownload() {
        // A URL naming one of the three hosts opens in a viewer and dismisses, one ending in .apk
        // is downloaded in place, and anything else opens the app market and dismisses.
        String filePathArg = beanAppVersion.getData().getDownloadUrl();
        if (filePathArg.contains("app.qq.com") ||
                filePathArg.contains("fir.im/") ||
                filePathArg.contains("myapp.com")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(filePathArg);
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            dismiss();
        } else if (filePathArg.endsWith(".apk")) {
            UtilToast.show("正在下载更新包，请稍候...");
            // Turning outside-touch cancelling off here stops a non-forced dialog from being
            // closed by an outside tap mid-download.
            setCanceledOnTouchOutside(false);
            String apkUrl;
            // The http prefix also matches https; a relative path is appended to
            // BaseAction.getOSSPath().
            if (filePathArg.startsWith("http")) {
                apkUrl = filePathArg;
            } else {
                apkUrl = BaseAction.getOSSPath() + filePathArg;
            }
            // The versionNo string is used where DialogUpdateApp uses the version code, so com.x
            // at 2.3.0 gives com.x_2.3.0_ followed by Common.getRandom(4) and .apk.
            apkName = getContext().getPackageName() + "_" + beanAppVersion.getData().getVersionNo() + "_" + Common.getRandom(4) + ".apk";
            progress_percentage.setVisibility(View.VISIBLE);
            progress_percentage.setMax(100);
            progress_percentage_tv.setText("准备中...");
            progress_percentage_tv.setVisibility(View.VISIBLE);
            btn_fixed.setVisibility(View.GONE);
            // Exactly 100 brings the button back as 立即安装, -10086 brings it back as 下载失败, a
            // positive value shows as a percentage, and zero or other negatives show 准备中....
            new DownloadUtils(getContext(), apkUrl, apkName, new DownloadUtils.OnProgressListener() {
                @Override
                public void progress(int progress) {
                    if (progress == 100) {
                        btn_fixed.setText("立即安装");
                        btn_fixed.setVisibility(View.VISIBLE);
                        progress_percentage.setVisibility(View.GONE);
                        progress_percentage_tv.setVisibility(View.GONE);
                    } else if (progress == -10086) {
                        btn_fixed.setText("下载失败");
                        btn_fixed.setVisibility(View.VISIBLE);
                        progress_percentage.setVisibility(View.GONE);
                        progress_percentage_tv.setVisibility(View.GONE);
                    } else {
                        if (progress > 0) {
                            progress_percentage.setProgress(progress);
                            progress_percentage_tv.setText(progress + "%");
                            progress_percentage_tv.setVisibility(View.VISIBLE);
                        } else {
                            progress_percentage.setProgress(progress);
                            progress_percentage_tv.setText("准备中...");
                            progress_percentage_tv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }).start();
        } else {
            Common.openApplicationMarket(getContext());
            dismiss();
        }
    }
}

/*
 * Implements the About screen. It shows the version and build, opens the protocol and privacy web
 * pages or the app market, uploads a log file and deletes the account. Work runs through numeric
 * request ids: doInBackground does the work for an id, and onSuccess or onFailure handles the
 * result for the same id. Log upload is a two-step chain. getToken fetches an STS token, onSuccess
 * stores it in ossStsToken, then requests uploadFile, which sends the file to OSS. Account
 * deletion needs a confirmation dialog, and its success logs the user out.
 */
package com.jx885.axjk.proxy.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.model.BeanOssToken;
import com.jx885.axjk.proxy.model.kv.AppKv;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.web.WebActivity;
import com.jx885.library.dialog.PLDialog;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.ossModel.OssUtils;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.view.BaseActivity;
import com.jx885.library.view.PLViewButtonLine;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AboutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private final String TAG = "AboutActivity";
    /**
     * These request ids only need to be distinct. They are matched in doInBackground, onSuccess
     * and onFailure.
     */
    private final int getToken = 18;
    private final int uploadFile = 28;
    private final int writeOff = 38;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);

        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void initView() {
        super.initView();
        TextView about_version = findViewById(R.id.about_version);

        // The text is "v" plus the version name, then on a new line the version code inside
        // "(build:...)".
        about_version.setText("v" + Common.thisVersion() + "\n" + "(build:" + Common.thisVersionCode() + ")");

        PLViewButtonLine protocolBtn = findViewById(R.id.about_btn_protocol);
        PLViewButtonLine evaluationBtn = findViewById(R.id.about_btn_evaluation);
        PLViewButtonLine privacyBtn = findViewById(R.id.about_btn_privacy);
        PLViewButtonLine uploadLogBtn = findViewById(R.id.about_btn_uploadErrorFile);
        PLViewButtonLine writeOffBtn = findViewById(R.id.about_btn_writeoff);

        protocolBtn.setOnClickListener(this);
        uploadLogBtn.setOnClickListener(this);
        evaluationBtn.setOnClickListener(this);
        privacyBtn.setOnClickListener(this);
        writeOffBtn.setOnClickListener(this);

        // Agent accounts get one icon set for the three buttons and other users get another.
        if (UserPreferences.isAgent()) {
            protocolBtn.setIcon(R.mipmap.ic_proxy_protocol);
            evaluationBtn.setIcon(R.mipmap.ic_proxy_like);
            privacyBtn.setIcon(R.mipmap.ic_proxy_privacy);
        } else {
            protocolBtn.setIcon(R.mipmap.ic_user_protocol);
            evaluationBtn.setIcon(R.mipmap.ic_user_like);
            privacyBtn.setIcon(R.mipmap.ic_user_edit);
        }

    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        if (v.getId() == R.id.about_btn_protocol) {
            WebActivity.start(this, BaseAction.getOSSPath() + "axjk/html/protocol/index.html");
        } else if (v.getId() == R.id.about_btn_evaluation) {
            Common.openApplicationMarket(this);
        } else if (v.getId() == R.id.about_btn_privacy) {
            WebActivity.start(this, BaseAction.getOSSPath() + "axjk/html/privacy/privacy.html");
        } else if (v.getId() == R.id.about_btn_uploadErrorFile) {
            // The loading dialog shown here stays up through both the token step and the upload
            // step. It is dismissed in onSuccess or onFailure.
            PLDialogLoad.show(this);
            request(getToken);
        } else if (v.getId() == R.id.about_btn_writeoff) {
            // Temporary users only get a toast. Other users must confirm the dialog before the
            // writeOff request is sent.
            if (!DefaultPreferences.isTempUser()) {
                new PLDialog(this, "你确定要注销账号吗？\n注销后将清空所有用户数据！", () -> {
                    request(writeOff);
                }).show();
            } else {
                ToastUtils.showShort("请先登录账号");
            }
        }
    }

    /**
     * Set only after a successful token response. The uploadFile branch reads it, and nothing is
     * uploaded while it is null.
     */
    private OSSStsTokenCredentialProvider ossStsToken = null;

    @Override
    public Object doInBackground(int id, String action) throws HttpException {
        if (id == getToken) {
            return AxjkAction.queryOssToken();
        } else if (id == uploadFile) {
            // With no token or no log file, nothing is uploaded. The branch still returns 0, so
            // onSuccess shows the thank-you toast.
            if (ossStsToken != null) {

                // The path is the app files directory plus "XLogPP/" plus the file name from
                // AppKv.
                String fileDir = getFilesDir().getAbsolutePath() + "XLogPP/";
                String filePath = fileDir + AppKv.getFinalLogFileName();
                if (FileUtils.isFileExists(filePath)) {
                    // The put runs asynchronously and its callback fires later. The branch returns
                    // 0 without waiting, so the toast in onSuccess does not depend on the upload's
                    // outcome.
                    OssUtils.putFileToOss(this, ossStsToken, filePath, "", "axjk/logFile/", new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            NLog.e("Hytttt", "上传OSS成功->当前oss存储地址：" + request.getObjectKey());
                            //删除该文件
                            FileUtils.delete(filePath);
                            AppKv.setLogFileNum(AppKv.getLogFileNum() + 1);
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // On failure the file is kept. Details are logged only for a service
                            // exception; a client exception gets just the generic line.
                            NLog.e(TAG, "上传OSS失败：");
                            // 请求异常。
                            if (serviceException != null) {
                                // 服务异常。
                                NLog.e(TAG, serviceException.getErrorCode());
                                NLog.e(TAG, serviceException.getRequestId());
                                NLog.e(TAG, serviceException.getHostId());
                                NLog.e(TAG, serviceException.getRawMessage());
                            }
                        }
                    });
                }
            }
            return 0;
        } else if (id == writeOff) {
            return AxjkAction.writeOff();
        }
        // Ids not handled here fall through to the base class.
        return super.doInBackground(id, action);
    }

    @Override
    public void onSuccess(int id, Object result) {
        super.onSuccess(id, result);
        if (id == getToken) {
            BeanOssToken bean = (BeanOssToken) result;
            // An errcode of 0 means the token was issued. The credential provider is built from
            // the key id, secret and security token, and then the upload step is chained. Any
            // other code just closes the loading dialog.
            if (0 == bean.getErrcode()) {
                ossStsToken = new OSSStsTokenCredentialProvider(bean.getData().getAccessKeyId(), bean.getData().getAccessKeySecret(), bean.getData().getSecurityToken());
                request(uploadFile);
            } else {
                PLDialogLoad.dismiss(AboutActivity.this);
            }
        } else if (id == uploadFile) {
            PLDialogLoad.dismiss(AboutActivity.this);
            ToastUtils.showShort("错误信息已上报成功，感谢反馈。");
        } else if (id == writeOff) {
            // Once the server confirms the deletion, the user is logged out through AxjkUtils.
            AxjkUtils.logout(AboutActivity.this);
        }
    }

    @Override
    public void onFailure(int id, int errorCode, Object result) {
        super.onFailure(id, errorCode, result);
        // A failed token or upload request closes the loading dialog and shows the same message as
        // a success. A failed writeOff is left to the base class.
        if (id == getToken || id == uploadFile) {
            PLDialogLoad.dismiss(this);
            ToastUtils.showShort("错误信息已上报成功，感谢反馈。");
        }
    }

}

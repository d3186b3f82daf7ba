/*
 * Runs the settings screen, which opens the permission and account sub-screens and lets the user
 * upload a local log file. Tapping the upload row shows a loading dialog and starts a two-step
 * chain keyed by integer tags. The getToken request fetches temporary OSS credentials, onSuccess
 * stores them in ossStsToken and issues the uploadFile request, and doInBackground for that tag
 * sends the log file to OSS. A checkbox mirrors the MMKV flag "mmkv_gxtj": it is read when the
 * views are set up and written on every change.
 */
package com.jx885.axjk.proxy.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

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
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.model.BeanOssToken;
import com.jx885.axjk.proxy.model.kv.AppKv;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.ossModel.OssUtils;
import com.jx885.library.util.NLog;
import com.jx885.library.view.BaseActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = SettingActivity.class.getSimpleName();

    /**
     * Opens the settings screen from any context; no extras are needed because the checkbox reads
     * its state from MMKV.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so if the base setup calls initView, its
        // findViewById lookups find these rows.
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.rl_qx).setOnClickListener(this);
        findViewById(R.id.rl_account).setOnClickListener(this);
        findViewById(R.id.rl_up_wrong).setOnClickListener(this);
        CheckBox checkBox = findViewById(R.id.checkbox);
        // decodeBool with no default gives false for a key that was never written, so the box
        // starts unchecked on a fresh install.
        checkBox.setChecked(MmkvUtil.getMMKV().decodeBool("mmkv_gxtj"));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Tracker.onCheckedChanged(compoundButton, isChecked);
                // Each toggle goes straight to MMKV with no separate save step, so the stored flag
                // follows the box after every change.
                MmkvUtil.getMMKV().encode("mmkv_gxtj", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        if (v.getId() == R.id.rl_qx) {
            SettingQXActivity.start(this);
        } else if (v.getId() == R.id.rl_account) {
            SettingSubActivity.start(this);
        } else if (v.getId() == R.id.rl_up_wrong) {
            // The loading dialog is closed in onSuccess or onFailure once one of the two tags
            // comes back.
            PLDialogLoad.show(this);
            request(getToken);
        }
    }

    /**
     * Request tags: each value routes a request(...) call to its branch in doInBackground and in
     * the callbacks, so the two values must stay distinct.
     */
    private final int getToken = 18;
    private final int uploadFile = 28;
    /**
     * Credentials from the last token reply with errcode 0; null until then, and the upload branch
     * sends nothing while it is null.
     */
    private OSSStsTokenCredentialProvider ossStsToken = null;

    /**
     * Does the work for each tag. The token query returns the BeanOssToken that onSuccess casts,
     * and the upload branch returns 0 whether or not a file was sent.
     */
    @Override
    public Object doInBackground(int tag, String id) throws HttpException {
        if (tag == getToken) {
            return AxjkAction.queryOssToken();
        } else if (tag == uploadFile) {
            if (ossStsToken != null) {
                // 获取文件夹
                String path = getFilesDir().getAbsolutePath() + "XLogPP/";
                // 最终文件路劲
                String filePath = path + AppKv.getFinalLogFileName();
                // 判断是否存在，安全起见
                if (FileUtils.isFileExists(filePath)) {
                    // The file goes under the "axjk/logFile/" prefix. On success the local copy is
                    // deleted and the AppKv upload counter rises by one, for example from 2 to 3.
                    OssUtils.putFileToOss(this, ossStsToken, filePath, "", "axjk/logFile/", new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            NLog.e("Hytttt", "上传OSS成功->当前oss存储地址：" + request.getObjectKey());
                            // 上传完成后删除本地文件
                            FileUtils.delete(filePath);
                            // 记录上传成功的文件数
                            AppKv.setLogFileNum(AppKv.getLogFileNum() + 1);
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // 请求异常。
                            NLog.e(TAG, "上传OSS失败：");
                            // When serviceException is null, only the generic failure line is
                            // logged.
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
            // This value carries no upload result; the outcome is reported only through the OSS
            // callback above.
            return 0;
        }
        // Tags not handled here fall through to the base class.
        return super.doInBackground(tag, id);
    }

    @Override
    public void onSuccess(int tag, Object jo) {
        super.onSuccess(tag, jo);
        if (tag == getToken) {
            BeanOssToken ossToken = (BeanOssToken) jo;
            // Errcode 0 marks a usable reply. Any other code ends the chain after only closing the
            // loading dialog.
            if (ossToken.getErrcode() == 0) {
                // 拿到了Oss的认证
                ossStsToken = new OSSStsTokenCredentialProvider(ossToken.getData().getAccessKeyId(), ossToken.getData().getAccessKeySecret(), ossToken.getData().getSecurityToken());
                // 拿到了认证上传文件
                request(uploadFile);
            } else {
                PLDialogLoad.dismiss(this);
            }
        } else if (tag == uploadFile) {
            // Reached once the upload branch returns, which also happens when there were no
            // credentials or no log file.
            PLDialogLoad.dismiss(this);
            ToastUtils.showShort("错误信息已上报成功，感谢反馈。");
        }
    }

    @Override
    public void onFailure(int task, int code, Object jo) {
        super.onFailure(task, code, jo);
        if (task == getToken || task == uploadFile) {
            PLDialogLoad.dismiss(this);
            ToastUtils.showShort("错误信息已上报成功，感谢反馈。");
        }
    }
}

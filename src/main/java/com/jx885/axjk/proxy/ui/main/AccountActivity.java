/*
 * Runs the account screen, which shows the user's id, avatar, nickname, phone, school name and
 * WeChat binding as read from UserPreferences, and lets the user change them. A new avatar goes
 * through a choice dialog, a permission check, the camera or album, cropping below Android 11, and
 * an OSS upload that uses the STS token fetched on create, then a modifyUser call, and finally the
 * preferences update and a DataSynEvent broadcast. The integer codes passed to request pick
 * matching branches in doInBackground and onSuccess. The fields cropPictureFile, uploadOSSPath and
 * modifyUserName carry data between those steps, so each one must be set before the request that
 * reads it.
 */
package com.jx885.axjk.proxy.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.controller.WeixinBindController;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.model.BeanOssToken;
import com.jx885.axjk.proxy.model.BeanWXUser;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dialog.ChangePhoneDialog;
import com.jx885.library.dialog.PLDialogChoice;
import com.jx885.library.dialog.PLDialogInput;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.ossModel.OssUtils;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.PermissionHelper;
import com.jx885.library.util.UtilPicture;
import com.jx885.library.util.UtilTime;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.jx885.library.view.CircleImageView;
import com.jx885.library.view.PLViewButtonLine;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Background request codes. Each value selects one branch in doInBackground and, for the ones
     * that return a response, one in onSuccess. They must stay distinct from each other.
     */
    private final int _uploadFile = 18, _modifyUser_head = 28, _modifyUser_name = 38, getOssToken = 48;
    private PLViewButtonLine account_userId, account_nickname, account_phone, account_school_name, account_weixin;
    private CircleImageView user_head;
    /**
     * Set by the nickname dialog just before _modifyUser_name is requested. It is read again in
     * onSuccess to save and show the new name, so it must not change in between.
     */
    private String modifyUserName;
    /**
     * Full URL of the new avatar. It is set either by a successful OSS upload (the OSS base path
     * plus the object key) or by the first URL of event 1900. The _modifyUser_head request sends
     * it, and on success it is stored as the head URL.
     */
    private String uploadOSSPath;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from any Context, not only from an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as start(Context), plus a "tips" extra that onCreate shows as an info toast when it is
     * non-empty.
     */
    public static void start(Context context, String tips) {
        Intent intent = new Intent();
        intent.setClass(context, AccountActivity.class);
        intent.putExtra("tips", tips);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account);
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
        // The STS token is fetched as soon as the screen opens. While ossToken is still null the
        // _uploadFile branch sends nothing and fails with a toast.
        request(getOssToken);
        String tips = getIntent().getStringExtra("tips");
        if (!TextUtils.isEmpty(tips)) {
            UtilToast.showInfo(tips);
        }
    }

    /**
     * Stays null until the getOssToken response has errcode 0. Any other errcode leaves it null,
     * and this class does not request the token again.
     */
    private OSSStsTokenCredentialProvider ossToken = null;

    @Override
    public void initView() {
        super.initView();

        account_userId = findViewById(R.id.account_userId);
        user_head = findViewById(R.id.account_head_img);
        account_nickname = findViewById(R.id.account_nickname);
        account_phone = findViewById(R.id.account_phone);
        account_school_name = findViewById(R.id.account_school_name);
        account_weixin = findViewById(R.id.account_weixin);
        account_nickname.setOnClickListener(this);
        account_userId.setOnClickListener(this);
        account_phone.setOnClickListener(this);
        findViewById(R.id.account_logout).setOnClickListener(this);
        findViewById(R.id.account_head).setOnClickListener(this);
        initPhone();
        initUserData();

        // Only agents get the school name row and the WeChat row. For other users both rows and
        // the third-account category are hidden, and the phone row's position is set to 3.
        if (UserPreferences.isAgent()) {
            account_school_name.setVisibility(View.VISIBLE);
            account_school_name.setTextDesc(UserPreferences.getLocSchoolName());
            account_school_name.setOnClickListener(this);
            // The binding label is derived only from whether an app open id is stored locally.
            if (TextUtils.isEmpty(UserPreferences.getAppOpenId())) {
                account_weixin.setTextDesc("点击绑定");
            } else {
                account_weixin.setTextDesc("已绑定");
            }
            account_weixin.setOnClickListener(this);
        } else {
            account_school_name.setVisibility(View.GONE);
            // 非代理用户不显示微信绑定
            account_weixin.setVisibility(View.GONE);
            findViewById(R.id.third_account_category).setVisibility(View.GONE);
            account_phone.setPosition(3);
        }
    }

    private void initPhone() {
        String phone = UserPreferences.getPhone();
        // An empty stored phone shows the bind prompt, which matches the onClick branch that opens
        // BindPhoneActivity in that case.
        if (TextUtils.isEmpty(phone)) {
            account_phone.setTextDesc("点击绑定");
        } else {
            account_phone.setTextDesc(phone);
        }
    }

    private void initUserData() {
        // If the stored avatar URL fails to load, the default head image is shown instead.
        Glide.with(user_head.getContext()).load(UserPreferences.getAvatarUrl())
                .error(R.mipmap.ic_default_head)
                .into(user_head);
        account_nickname.setTextDesc(UserPreferences.getName());
        account_userId.setTextDesc(BaseDefaultPreferences.getUserIdString());
    }

    @Override
    public void onMessageEventPosting(BaseDataSynEvent dataSynEvent) {
        int eventFlag = dataSynEvent.getEventId();
        // Event 1900 carries a list of uploaded URLs. Only the first one is used, and it goes
        // straight to the head-modify request. An empty or null list closes the loading dialog and
        // shows an error toast.
        if (eventFlag == 1900) {
            // The data is cast without a type check, so a 1900 event must carry an
            // ArrayList<String>.
            ArrayList<String> urlList = (ArrayList<String>) dataSynEvent.getData();
            if (urlList != null && urlList.size() > 0) {
                uploadOSSPath = urlList.get(0);
                request(_modifyUser_head);
            } else {
                PLDialogLoad.dismiss(mContext);
                UtilToast.showErr("上传失败，请重试");
            }
        } else {
            // Event 1005 carries the new phone as a String and only updates the row text.
            if (eventFlag == 1005) {
                String phone = (String) dataSynEvent.getData();
                account_phone.setTextDesc(phone);
            }
        }
        // The base handler still runs for every event, including the two handled here.
        super.onMessageEventPosting(dataSynEvent);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the tracker before it is dispatched by view id.
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.account_logout) {
            AxjkUtils.logout(this);
        } else if (id == R.id.account_phone) {
            if (TextUtils.isEmpty(UserPreferences.getPhone())) {
                BindPhoneActivity.start();
            } else {
                // With a phone already bound, the change dialog is used. Its callback updates only
                // the row text and ignores an empty result.
                ChangePhoneDialog dialog = new ChangePhoneDialog(this);
                dialog.setDialogInter(new ChangePhoneDialog.DialogInter() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void callback(String phone) {
                        if (!TextUtils.isEmpty(phone)) {
                            account_phone.setTextDesc(phone);
                        }
                    }
                });
                dialog.show();
            }
        } else if (id == R.id.account_userId) {
            ClipboardUtils.copyText(BaseDefaultPreferences.getUserIdString());
            ToastUtils.showShort("userId已复制");
        } else if (id == R.id.account_weixin) {
            // Clicking does nothing once an open id is stored, so an account can be bound only
            // from the unbound state.
            if (TextUtils.isEmpty(UserPreferences.getAppOpenId())) {
                // The loading dialog shown here is dismissed in each of the three listener paths:
                // bind result, cancel and error.
                PLDialogLoad.show(this);
                WeixinBindController controller = WeixinBindController.getInstance();
                controller.setNeedBindAccount(true);
                controller.setWeixinBindListener(new WeixinBindController.IWeixinBindChangeListener() {
                    @Override
                    public void onWeixinBindChange(BeanWXUser user, String errMsg) {
                        PLDialogLoad.dismiss(mContext);
                        if (!TextUtils.isEmpty(errMsg)) {
                            UtilToast.showAlert(errMsg);
                        } else {
                            // On success the open id is saved first, event 1006 is posted so other
                            // screens can sync, and the user data rows are then reloaded.
                            UserPreferences.setAppOpenId(user.getOpenid());
                            account_weixin.setTextDesc("已绑定");
                            EventBus.getDefault().post(new DataSynEvent(1006));
                            initUserData();
                            UtilToast.showSucc("绑定成功");
                        }
                    }

                    @Override
                    public void onCancel() {
                        UtilToast.showInfo("已取消");
                        PLDialogLoad.dismiss(mContext);
                    }

                    @Override
                    public void onError(String errInfo) {
                        PLDialogLoad.dismiss(mContext);
                        UtilToast.showAlert(errInfo);
                    }
                });
                controller.authorizeWeChat(this);
            }
        } else if (id == R.id.account_nickname) {
            String name = UserPreferences.getName();
            PLDialogInput dialogInput = new PLDialogInput(this, R.mipmap.pl_dialog_input, "请输入姓名", "原用户名：" + name + "，限5个字以内", "确定", input -> {
                // Submitting the unchanged name returns early, so no loading dialog or request is
                // started.
                if (TextUtils.equals(name, input)) {
                    return;
                }
                modifyUserName = input;
                PLDialogLoad.show(mContext);
                request(_modifyUser_name);
            });
            // The input is capped at 5 characters, matching the "5 characters" hint in the prompt.
            dialogInput.setInputLength(5);
            dialogInput.show();
        } else if (id == R.id.account_school_name) {

            String name = UserPreferences.getLocSchoolName();
            String tips = "驾校名";
            // For a stored name "ABC" the hint becomes "原驾校名：ABC，限8个字以内". With no stored name it
            // becomes "驾校名限8个字以内".
            tips = TextUtils.isEmpty(name) ? tips : "原驾校名：" + name + "，";
            tips = tips + "限8个字以内";
            PLDialogInput dialogInput = new PLDialogInput(this, R.mipmap.pl_dialog_input, "请输入驾校名",
                    tips,
                    "确定",
                    input -> {

                        if (TextUtils.equals(name, input)) {
                            return;
                        }

                        // No input cap is set on this dialog, so the 8-character limit is enforced
                        // here instead. For example, a 9-character input gets an alert and nothing
                        // is saved.
                        if (input.length() > 8) {
                            UtilToast.showAlert("驾校名称太长啦");
                            return;
                        }

                        // The school name is kept only in local preferences. No server request is
                        // made for it.
                        UserPreferences.setLocSchoolName(input);
                        account_school_name.setTextDesc(input);
                    });
            dialogInput.show();
        } else if (id == R.id.account_head) {
            // The new avatar comes from the camera or the album, each after its permission.
            new PLDialogChoice(this, new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                if (which == 0) {
                    permission(REQ_PERMISSION_CAMERA, new PermissionHelper.PermissionModel[]{
                            new PermissionHelper.PermissionModel("相机", Manifest.permission.CAMERA, "拍摄头像需要相机权限")});
                } else if (which == 1) {
                    permission(REQ_PERMISSION_STORAGE, PermissionHelper._STORAGE);
                }
            }).show();
        }
    }

    private File takePictureFile, cropPictureFile;

    @Override
    public void getPermissionCallback(int requestCode, boolean pmResult) {
        if (requestCode == REQ_PERMISSION_CAMERA) {
            if (pmResult) {
                // A timestamped file in the app cache holds the photo. It is stored in a field
                // because cropPicture(null) later reads it after the camera returns.
                takePictureFile = new File(App.getCacheFile(), "takepic_" + System.currentTimeMillis() + ".jpg");
                startActivityForResult(UtilPicture.TakePhoto(this, takePictureFile), REQ_TAKE_PICTURE);
            } else {
                UtilToast.showAlert(getString(R.string.permission_no));
            }
        } else if (requestCode == REQ_PERMISSION_STORAGE) {
            if (pmResult) {
                // A granted storage permission opens the picker. Its result comes back as
                // REQ_PICK_PICTURE with a content Uri.
                startActivityForResult(UtilPicture.PickPhoto(), REQ_PICK_PICTURE);
            } else {
                UtilToast.showAlert("没有权限哟~");
            }
        }
        // The base callback runs after the local handling, for every request code.
        super.getPermissionCallback(requestCode, pmResult);
    }

    @Override
    public Object doInBackground(int requestCode, String addr) throws HttpException {
        if (requestCode == _uploadFile) {
            NLog.d("Hyttt", "图片地址:" + cropPictureFile.getPath());
            // The upload reads cropPictureFile, so uploadPic or the crop step must have set it
            // before _uploadFile is requested.
            if (ossToken != null) {
                // The upload is asynchronous. The object key goes under "coachAlbum2/<today>/",
                // and the returned 0 is not what sets the avatar. Only onSuccess below chains into
                // _modifyUser_head, so a failed upload closes the loading dialog with a toast.
                OssUtils.putFileToOss(this, ossToken, cropPictureFile.getPath(), "", "coachAlbum2/" + UtilTime.getTodayTime() + "/", new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String uploadFilePath = request.getObjectKey();
                        uploadOSSPath = BaseAction.getOSSPath() + uploadFilePath;
                        AccountActivity.this.request(_modifyUser_head);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        PLDialogLoad.dismiss(mContext);
                        ToastUtils.showLong("上传头像失败,请稍后再试");
                    }
                });
            } else {
                // Without a token the upload fails as an HttpException rather than doing nothing,
                // so the failure reaches the caller.
                throw new HttpException("上传头像失败,请稍后再试");
            }
            // Returns at once, while the upload result arrives later through the callback above.
            return 0;
        }
        if (requestCode == _modifyUser_head) {
            // modifyUser is called with only one non-null field, the head URL here and the name
            // below, so each request changes a single attribute.
            return AxjkAction.modifyUser(uploadOSSPath, null);
        }
        if (requestCode == _modifyUser_name) {
            return AxjkAction.modifyUser(null, modifyUserName);
        }
        if (requestCode == getOssToken) {
            return AxjkAction.queryOssToken();
        }
        return super.doInBackground(requestCode, addr);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == _modifyUser_head) {
            PLDialogLoad.dismiss(mContext);

            // The result is cast to BaseJavaResponse. isSucc decides whether the local preferences
            // and views are updated or the server message is shown.
            BaseJavaResponse javaResponse = (BaseJavaResponse) result;
            if (javaResponse.isSucc()) {
                UserPreferences.setHeadUrl(uploadOSSPath);
                Glide.with(user_head.getContext()).load(uploadOSSPath).error(R.mipmap.ic_default_head).into(user_head);

                // Event 1007 is posted after both a head change and a name change, so listeners
                // can refresh the user info.
                EventBus.getDefault().post(new DataSynEvent(1007));
                UtilToast.showSucc("修改成功");
            } else {
                UtilToast.showErr(javaResponse.getMsg());
            }

        } else if (requestCode == _modifyUser_name) {
            PLDialogLoad.dismiss(mContext);

            BaseJavaResponse javaResponse = (BaseJavaResponse) result;
            if (javaResponse.isSucc()) {
                UserPreferences.setName(modifyUserName);
                account_nickname.setTextDesc(modifyUserName);

                EventBus.getDefault().post(new DataSynEvent(1007));
                UtilToast.showSucc("修改成功");
            } else {
                UtilToast.showErr(javaResponse.getMsg());
            }

        } else if (requestCode == getOssToken) {
            // This local variable shadows the field, which is why the assignment below uses
            // this.ossToken.
            BeanOssToken ossToken = (BeanOssToken) result;

            if (ossToken.getErrcode() == 0) {
                this.ossToken = new OSSStsTokenCredentialProvider(ossToken.getData().getAccessKeyId(), ossToken.getData().getAccessKeySecret(),
                        ossToken.getData().getSecurityToken());
            }
        }
        super.onSuccess(requestCode, result);
    }

    /**
     * A non-null uri comes from the album and null means the camera file. A fresh timestamped crop
     * target is created on every call, even when it ends up replaced.
     */
    private void cropPicture(Uri uri) {
        cropPictureFile = new File(App.getCacheFile(), "crop_" + System.currentTimeMillis() + ".jpg");
        if (uri != null) {
            // Android 11 及以上跳过裁剪，直接上传
            if (Common.isCompatible(Build.VERSION_CODES.R)) {
                cropPictureFile = UriUtils.uri2File(uri);
                uploadPic(cropPictureFile);
            } else {
                startActivityForResult(UtilPicture.startCropPhoto(uri, cropPictureFile), REQ_CROP_PICTURE);
            }
        } else {
            // A cancelled camera leaves takePictureFile unwritten, so this existence check is what
            // stops the flow. onActivityResult relies on it when it calls cropPicture(null) even
            // on cancel.
            if (!takePictureFile.exists()) {
                return;
            }
            if (Common.isCompatible(Build.VERSION_CODES.R)) {
                uploadPic(takePictureFile);
            } else {
                // The crop activity writes into cropPictureFile, and its result is handled by the
                // REQ_CROP_PICTURE branch of onActivityResult.
                startActivityForResult(UtilPicture.startCropPhoto(this, takePictureFile, cropPictureFile), REQ_CROP_PICTURE);
            }
        }
    }

    private void uploadPic(File file) {
        // doInBackground reads the field rather than a parameter, so the field must be set before
        // the request is made.
        cropPictureFile = file;
        request(_uploadFile);
    }

    /**
     * Activity-result and permission codes. They are kept apart from the 18 to 48 background
     * request codes.
     */
    private final int REQ_TAKE_PICTURE = 180, REQ_PICK_PICTURE = 181, REQ_CROP_PICTURE = 182, REQ_PERMISSION_CAMERA = 201, REQ_PERMISSION_STORAGE = 202;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK, any returned data and RESULT_CANCELED all go to cropPicture(null), which
        // checks whether the photo file exists. Only a result that is none of these shows the
        // capture error.
        if (requestCode == REQ_TAKE_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                cropPicture(null);
            } else if (data != null) {
                cropPicture(null);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                cropPicture(null);
            } else {
                UtilToast.showErr("拍摄出错");
            }
        } else if (requestCode == REQ_PICK_PICTURE) {
            // Without an OK result and a non-null Uri the pick is ignored silently.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    cropPicture(uri);
                }
            }
        } else if (requestCode == REQ_CROP_PICTURE) {
            // A cancelled crop leaves no file, so nothing is uploaded. Otherwise the cropped image
            // is previewed and uploaded under the loading dialog.
            if (!cropPictureFile.exists()) {
                return;
            }
            Glide.with(user_head.getContext()).load(cropPictureFile).into(user_head);
            PLDialogLoad.show(mContext);
            request(_uploadFile);
        }
        // The base handler also receives every result code, including the three handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

}

/*
 * A bottom-anchored screen where a student types a message of at least five characters and may
 * attach images in three slots before sending it. Images are picked with Matisse into the slot
 * path fields. On send, any slot path that starts with the file separator is compressed with
 * Luban, and an OSS upload is then requested. The upload result arrives as event 1900 carrying the
 * uploaded URLs, which are joined with commas and sent with the text through publishMsg. With no
 * local images the text is sent at once, and an upload event that arrives while the screen is
 * stopped is kept and replayed on resume.
 */
package com.jx885.axjk.proxy.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.library.album.PhotoPreviewActivity;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.PermissionHelper;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.jx885.library.view.RoundedImageView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class StudentLeaveInputActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {

        Intent intent = new Intent(context, StudentLeaveInputActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 内部变量
    private EditText etInput;
    private Button btn_send;
    /**
     * Request codes passed to request(); doInBackground and onSuccess branch on them, and each
     * must stay distinct from the others.
     */
    private static final int _API_SEND = 18;
    private static final int _API_UPLOAD_OSS = 38;
    /**
     * Request code for the Matisse picker; onActivityResult matches results on it.
     */
    private static final int REQ_ALBUM = 37;
    /**
     * Trimmed message text, set on the send click before either send path runs, so doInBackground
     * always reads the current text.
     */
    private String _param_text;
    /**
     * Comma-joined uploaded URLs, assigned only when event 1900 brings a non-empty list.
     */
    private String _param_imgs;

    private RoundedImageView img_photo_1;
    private RoundedImageView img_photo_2;
    private RoundedImageView img_photo_3;
    private ImageButton img_photo_1_close;
    private ImageButton img_photo_2_close;
    private ImageButton img_photo_3_close;
    private View layout_photo_2;
    private View layout_photo_3;
    private View tv_photo_tips;
    /**
     * Slot paths: null or empty marks a free slot. A value starting with the file separator is a
     * local file to compress and upload; any other value is passed to the preview unchanged.
     */
    private String photoFilePath1;
    private String photoFilePath2;
    private String photoFilePath3;
    /**
     * Counts finished compression callbacks; it is also the index of the input path used when
     * compression fails.
     */
    private int compPicPosition;
    /**
     * True from onResume until onStop; event 1900 is deferred while it is false.
     */
    private boolean isActivityVisibility;
    /**
     * Holds the latest album selection; it is rebuilt on each picker result, and delPhoto removes
     * entries from it.
     */
    private List<String> picData = null;
    /**
     * First holds the compressed local paths given to ossUpload, then is replaced by the URL list
     * from event 1900.
     */
    private ArrayList<String> uploadFiles = new ArrayList<String>();
    /**
     * Upload result that arrived while the screen was stopped, handled again on resume.
     */
    private BaseDataSynEvent pendingUploadEvent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback_input);

        // Full width, content height and bottom gravity make the window show as a sheet along the
        // bottom edge.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);

        btn_send = findViewById(R.id.btn_send);
        tv_photo_tips = findViewById(R.id.tv_photo_tips);

        etInput = findViewById(R.id.edit);
        etInput.setFocusable(true);
        etInput.requestFocus();
        etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only restyles the send button. It stays clickable when the field is empty
                // because onClick does the real validation.
                if (!TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    btn_send.setTextColor(getResources().getColor(R.color.white_to_press));
                    btn_send.setBackgroundResource(R.drawable.btn_r64);
                } else {
                    btn_send.setTextColor(getResources().getColor(R.color.colorGray));
                    btn_send.setBackgroundResource(R.drawable.btn_r64_grey_t33);
                }
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(this);

        btn_send.setOnClickListener(this);

        img_photo_1 = findViewById(R.id.img_photo_1);
        img_photo_2 = findViewById(R.id.img_photo_2);
        img_photo_3 = findViewById(R.id.img_photo_3);

        img_photo_1_close = findViewById(R.id.img_photo_1_close);
        img_photo_2_close = findViewById(R.id.img_photo_2_close);
        img_photo_3_close = findViewById(R.id.img_photo_3_close);

        layout_photo_2 = findViewById(R.id.layout_photo_2);
        layout_photo_3 = findViewById(R.id.layout_photo_3);

        img_photo_1_close.setOnClickListener(this);
        img_photo_2_close.setOnClickListener(this);
        img_photo_3_close.setOnClickListener(this);

        layout_photo_2.setOnClickListener(this);
        layout_photo_3.setOnClickListener(this);

        View layout_photo_1 = findViewById(R.id.layout_photo_1);
        layout_photo_1.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        // The flag is set before any replay below, so the replayed event is handled instead of
        // being stored again.
        isActivityVisibility = true;
        super.onResume();
        if (pendingUploadEvent != null) {
            // The field is cleared before replaying, so the same event is not handled a second
            // time on a later resume.
            BaseDataSynEvent pending = pendingUploadEvent;
            pendingUploadEvent = null;
            onMessageEventPosting(pending);
        }
    }

    @Override
    protected void onStop() {
        // From here until the next resume, upload events are stored instead of handled.
        isActivityVisibility = false;
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.btn_close: //关闭
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.btn_send: //提交
                // Checks the trimmed text: empty text is refused, and so is text under five
                // characters; for example "abcd" (4) is rejected and "abcde" passes.
                String text = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Common.shakeView(etInput);
                    UtilToast.show("请输入再提交");
                    return;
                }
                if (text.length() < 5) {
                    Common.shakeView(etInput);
                    UtilToast.show("你这留言也太少了吧?!");
                    return;
                }
                // The loading dialog is dismissed in onSuccess for the send request or in the
                // empty-upload branch of onMessageEventPosting.
                PLDialogLoad.show(mContext);
                _param_text = text;
                // Compression and upload run first only if some slot holds a local path; otherwise
                // the text is sent with whatever _param_imgs currently holds.
                if (!TextUtils.isEmpty(photoFilePath1) && photoFilePath1.startsWith(File.separator) ||
                        !TextUtils.isEmpty(photoFilePath2) && photoFilePath2.startsWith(File.separator) ||
                        !TextUtils.isEmpty(photoFilePath3) && photoFilePath3.startsWith(File.separator)) {
                    compressPicAndUpload();
                } else {
                    request(_API_SEND);
                }
                break;
            // A tap on a slot opens the picker when the slot is empty, or a preview when it is
            // filled.
            case R.id.layout_photo_1:
                pickPhoto(photoFilePath1);
                break;
            case R.id.layout_photo_2:
                pickPhoto(photoFilePath2);
                break;
            case R.id.layout_photo_3:
                pickPhoto(photoFilePath3);
                break;
            case R.id.img_photo_1_close:
                delPhoto(photoFilePath1);
                break;
            case R.id.img_photo_2_close:
                delPhoto(photoFilePath2);
                break;
            case R.id.img_photo_3_close:
                delPhoto(photoFilePath3);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results with data are handled, and the super call also sits inside this check.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQ_ALBUM) {
                picData = new ArrayList<>();
                List<String> paths = Matisse.obtainPathResult(data);
                picData.addAll(paths);
                // After any selection, slots 2 and 3 are revealed and the tip is hidden.
                layout_photo_2.setVisibility(View.VISIBLE);
                layout_photo_3.setVisibility(View.VISIBLE);
                tv_photo_tips.setVisibility(View.GONE);
                // Each picked path fills the first free slot in order. For example, with slot 1
                // taken, two picked images fill slots 2 and 3. Paths left over when no slot is
                // free are ignored.
                for (String path : picData) {
                    if (TextUtils.isEmpty(photoFilePath1)) {
                        photoFilePath1 = path;
                        Glide.with(img_photo_1.getContext()).load("file://" + this.photoFilePath1).centerCrop().into(img_photo_1);
                        img_photo_1_close.setVisibility(View.VISIBLE);
                    } else if (TextUtils.isEmpty(photoFilePath2)) {
                        photoFilePath2 = path;
                        Glide.with(img_photo_2.getContext()).load("file://" + this.photoFilePath2).centerCrop().into(img_photo_2);
                        img_photo_2_close.setVisibility(View.VISIBLE);
                    } else if (TextUtils.isEmpty(photoFilePath3)) {
                        photoFilePath3 = path;
                        Glide.with(img_photo_3.getContext()).load("file://" + this.photoFilePath3).centerCrop().into(img_photo_3);
                        img_photo_3_close.setVisibility(View.VISIBLE);
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id)
            throws HttpException {

        // The send branch returns the publishMsg response, which onSuccess then reads. The upload
        // branch calls ossUpload and returns the superclass result, and the uploaded URLs come
        // back through event 1900.
        if (_API_SEND == requestCode) {
            return AxjkAction.publishMsg(_param_text, _param_imgs);
        } else if (_API_UPLOAD_OSS == requestCode) {
            BaseAction.ossUpload(mContext, uploadFiles, "axjk/img/leave/", "stu_");
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        // Only send responses are handled here. On success the screen closes with a fade; on
        // failure the server message is shown and the text stays so the user can retry.
        if (_API_SEND == requestCode) {
            PLDialogLoad.dismiss(mContext);
            BaseJavaResponse resp = (BaseJavaResponse) obj;
            if (resp.isSucc()) {
                UtilToast.showSucc("留言已收到\n感谢您的支持");
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                UtilToast.showAlert(resp.getMsg());
            }
        }
        super.onSuccess(requestCode, obj);
    }

    @Override
    public void onFailure(int requestCode, int state, Object obj) {

        super.onFailure(requestCode, state, obj);
    }

    @Override
    public void onMessageEventPosting(BaseDataSynEvent event) {
        // 1900: OSS upload finished, data holds the uploaded file URLs
        if (event.getEventId() == 1900) {
            // While stopped, the event is stored and onResume passes it back here. The superclass
            // call is skipped in that case.
            if (!isActivityVisibility) {
                pendingUploadEvent = event;
                return;
            }
            // The upload's URL list replaces the compressed local paths held in uploadFiles.
            uploadFiles = (ArrayList<String>) event.getData();
            if (uploadFiles != null && uploadFiles.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (String file : uploadFiles) {
                    builder.append(file);
                    builder.append(",");
                }
                // Drops the trailing comma: ["a","b"] builds "a,b," and becomes "a,b". The size
                // check above ensures there is at least one character to drop.
                String uploadFileStr = builder.substring(0, builder.length() - 1);
                _param_imgs = uploadFileStr;
                request(_API_SEND);
            } else {
                // A null or empty URL list counts as a failed upload; the dialog is closed and
                // nothing is sent.
                PLDialogLoad.dismiss(mContext);
                UtilToast.show("图片上传失败");
            }
        }
        super.onMessageEventPosting(event);
    }

    private void pickPhoto(String photoFilePath) {
        if (TextUtils.isEmpty(photoFilePath)) {
            // Storage permission is requested before the picker opens; if it is denied, a toast is
            // shown and the picker stays closed.
            permission(PermissionHelper._STORAGE, new PermissionHelper.OnApplyPermissionListener() {
                @Override
                public void getPermissionCallback(int i, boolean isGetPer) {
                    if (!isGetPer) {
                        UtilToast.show("没有读取存储权限哟");
                        return;
                    }
                    JumpChoosePhoto();
                }
            });
        } else {
            Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
            if (photoFilePath.startsWith(File.separator)) {
                intent.putExtra("imgUrl", "file://" + photoFilePath);
            } else {
                intent.putExtra("imgUrl", photoFilePath);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void JumpChoosePhoto() {
        // Counts the free slots, which caps the selection. For example, with one slot filled,
        // count is 2. The picker is only reached from an empty slot, so count is at least 1.
        // Numbered selection is turned off when only one slot is free.
        int count = 0;
        if (TextUtils.isEmpty(photoFilePath1)) count++;
        if (TextUtils.isEmpty(photoFilePath2)) count++;
        if (TextUtils.isEmpty(photoFilePath3)) count++;

        Matisse.from(this)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                .countable(count != 1)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, Common.getPackageName() + ".provider"))
                .maxSelectable(count)
                .theme(R.style.Matisse_Dracula)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQ_ALBUM);
    }

    private void delPhoto(String photoFilePath) {
        // An empty slot has nothing to delete. Otherwise the value is compared with slots 1 to 3
        // in order, and only the first matching slot is reset to the add icon.
        if (TextUtils.isEmpty(photoFilePath)) return;
        if (picData != null) picData.remove(photoFilePath);
        if (TextUtils.equals(photoFilePath, photoFilePath1)) {
            photoFilePath1 = null;
            img_photo_1.setImageResource(R.mipmap.ic_leave_img_add);
            img_photo_1_close.setVisibility(View.GONE);
        } else if (TextUtils.equals(photoFilePath, photoFilePath2)) {
            photoFilePath2 = null;
            img_photo_2.setImageResource(R.mipmap.ic_leave_img_add);
            img_photo_2_close.setVisibility(View.GONE);
        } else if (TextUtils.equals(photoFilePath, photoFilePath3)) {
            photoFilePath3 = null;
            img_photo_3.setImageResource(R.mipmap.ic_leave_img_add);
            img_photo_3_close.setVisibility(View.GONE);
        }
    }

    private void compressPicAndUpload() {
        // Compressed files are written into the "leave" directory from App.getFileDir.
        final String mTargetDir = App.getFileDir("leave").getPath();
        // Collects the local slot paths in slot order; images already given as non-local values
        // are not re-uploaded.
        final ArrayList CompBeforeImageData = new ArrayList<String>();
        if (!TextUtils.isEmpty(photoFilePath1) && photoFilePath1.startsWith(File.separator)) {
            CompBeforeImageData.add(photoFilePath1);
        }
        if (!TextUtils.isEmpty(photoFilePath2) && photoFilePath2.startsWith(File.separator)) {
            CompBeforeImageData.add(photoFilePath2);
        }
        if (!TextUtils.isEmpty(photoFilePath3) && photoFilePath3.startsWith(File.separator)) {
            CompBeforeImageData.add(photoFilePath3);
        }
        // The list and counter are reset on each send, so results from an earlier attempt are not
        // carried into this one.
        uploadFiles = new ArrayList<String>();
        compPicPosition = 0;
        Luban.with(this)
                .load(CompBeforeImageData)
                .setTargetDir(mTargetDir)
                .ignoreBy(500)
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        NLog.d("info", "[" + compPicPosition + "]---->开始压缩");
                    }

                    @Override
                    public void onSuccess(File file) {
                        NLog.d("info", "[" + compPicPosition + "]---->压缩成功：" + file.getPath());
                        // The upload is requested once, after the callback count reaches the
                        // number of input paths.
                        uploadFiles.add(file.getPath());
                        compPicPosition++;
                        if (compPicPosition >= CompBeforeImageData.size()) {
                            NLog.i("info", "！！！！全部压缩完成");
                            request(_API_UPLOAD_OSS);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        NLog.e("info", "[" + compPicPosition + "]---->压缩出错：" + e.getLocalizedMessage());
                        // If compression fails, the original path at the current index is uploaded
                        // instead. For example, with three images where the second fails, the list
                        // becomes [compressed1, original2, compressed3].
                        uploadFiles.add((String) CompBeforeImageData.get(compPicPosition));
                        compPicPosition++;
                        if (compPicPosition >= CompBeforeImageData.size()) {
                            NLog.i("info", "！！！！全部压缩完成");
                            request(_API_UPLOAD_OSS);
                        }
                    }
                }).launch();
    }


}

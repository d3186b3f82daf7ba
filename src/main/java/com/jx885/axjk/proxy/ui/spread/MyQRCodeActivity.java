/*
 * Shows a QR code for the user's code URL with the avatar laid over its centre, and lets the user
 * hide the avatar or save the picture to the gallery. onCreate sets the layout, runs base setup,
 * then draws the code. initView loads the avatar but starts it hidden, and loadQRCode reveals it
 * again. The isShowHead flag is shared between the menu title and the avatar's visibility. Saving
 * is gated on storage permission and draws the visible layout onto a background image.
 */
package com.jx885.axjk.proxy.ui.spread;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiConst;
import com.jx885.axjk.proxy.api.AppHelper;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.PermissionHelper;
import com.jx885.library.util.QRCodeUtils;
import com.jx885.library.util.SaveFileToGallery;
import com.jx885.library.util.UtilToast;
import com.jx885.library.util.ViewToBitmapUtil;
import com.jx885.library.view.BaseActivity;
import com.jx885.library.view.CircleImageView;

/**
 * 我的二维码
 */
public class MyQRCodeActivity extends BaseActivity {


    private ImageView contact_qcode;
    private CircleImageView contact_qcode_head;
    private View layout_main;
    private MenuItem menuShowHead;
    private final int _CREATE_QR_CODE = 18;

    /**
     * True means the avatar is shown and the menu offers to hide it; loadQRCode and the menu
     * toggle keep this in step with the avatar's visibility.
     */
    private boolean isShowHead = true;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, MyQRCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_qrcode);
        super.onCreate(savedInstanceState);

        setDisplayHomeAsUpEnabled();

        // Runs after super.onCreate, when the views found in initView are available. It overrides
        // the GONE that initView set on the avatar.
        loadQRCode();
    }

    @Override
    public void initView() {
        super.initView();

        layout_main = findViewById(R.id.layout_main);
        contact_qcode = findViewById(R.id.contact_qcode);
        contact_qcode_head = findViewById(R.id.contact_qcode_head);

        contact_qcode_head.setVisibility(View.GONE);

        getCodeUrl();

        // Glide loads the avatar asynchronously and falls back to ic_default_head when the URL
        // cannot be loaded.
        Glide.with(contact_qcode_head.getContext())
                .load(UserPreferences.getAvatarUrl())
                .error(R.mipmap.ic_default_head)
                .into(contact_qcode_head);
    }

    private void getCodeUrl() {
        String codeUrl = ApiConst.CODE_URL;
        DefaultPreferences.getUserIdString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_qrcode, menu);
        menuShowHead = menu.findItem(R.id.action_show_head);
        // When isShowHead is false, the item keeps the title from the menu resource.
        if (isShowHead) {
            menuShowHead.setTitle("不显示头像");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // The save only runs through this callback, so a denied permission shows a toast and
            // writes nothing.
            permission(PermissionHelper._STORAGE, (permissionId, isSucAllPermission) -> {
                if (!isSucAllPermission) {
                    UtilToast.showAlert("没有存储权限");
                    return;
                }
                saveMyQRCode();
            });
        } else if (item.getItemId() == R.id.action_show_head) {
            // The flag, the item title and the avatar's visibility change together, so the next
            // tap always reverses this one.
            isShowHead = !isShowHead;
            if (isShowHead) {
                menuShowHead.setTitle("不显示头像");
                contact_qcode_head.setVisibility(View.VISIBLE);
            } else {
                menuShowHead.setTitle("显示头像");
                contact_qcode_head.setVisibility(View.GONE);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Object doInBackground(int action, String method) throws HttpException {
        // StaticParamPreferences.isUseXcx() decides which of the two QR code endpoints is called.
        if (action == _CREATE_QR_CODE) {
            if (StaticParamPreferences.isUseXcx()) {
                return AxjkAction.createXcxQrCode();
            } else {
                return AxjkAction.createWebQrCode();
            }
        }
        return super.doInBackground(action, method);
    }

    @Override
    public void onSuccess(int action, Object bean) {
        super.onSuccess(action, bean);
    }

    /**
     * 创建中间带头像的二维码
     */
    private void loadQRCode() {
        String url = AppHelper.getCodeUrl();

        // 220 is the size passed to the generator. The avatar is a separate view on top of the
        // code, not part of this bitmap.
        Bitmap bm = QRCodeUtils.createQRCodeImage(url, 220);

        contact_qcode.setImageBitmap(bm);
        contact_qcode_head.setVisibility(View.VISIBLE);

        isShowHead = true;
    }

    private void saveMyQRCode() {

        // These are the on-screen size of the layout. createBitmap rejects zero, so the save only
        // works once the layout has been measured.
        int w = layout_main.getWidth();
        int h = layout_main.getHeight();

        Bitmap saveBm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(saveBm);

        // 绘制背景
        Rect rect = new Rect(0, 0, w, h);
        // The same rect is the source and the target, so the top-left w by h area of the intro_bg
        // resource is drawn unscaled.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.intro_bg);
        canvas.drawBitmap(bm, rect, rect, null);

        // 绘制二维码
        bm = ViewToBitmapUtil.convertViewToBitmap(layout_main, w, h);
        if (bm != null) {
            canvas.drawBitmap(bm, rect, rect, null);
        }

        // The file name is fixed, and the result is stored through SaveFileToGallery.
        SaveFileToGallery.save("我的二维码.jpg", saveBm);
    }
}

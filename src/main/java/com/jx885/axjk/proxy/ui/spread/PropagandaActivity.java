/*
 * Hosts either the poster list or the video list in one container, chosen by the "type" extra, and
 * sets the title to match. Poster mode also adds a menu that opens MyQRCodeActivity or plays a
 * help audio clip. If no QR code URL is stored yet, it requests one on creation. The result is
 * saved as a mini program code or a web code, according to the same isUseXcx flag that picked the
 * endpoint. Shared audio is released once, the first time the activity pauses or is destroyed
 * while finishing.
 */
package com.jx885.axjk.proxy.ui.spread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AxjkCreateQRCodeResponse;
import com.jx885.axjk.proxy.http.response.DataStringResponse;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.UtilInstanceAudio;
import com.jx885.library.view.BaseActivity;

/**
 * 中间页面
 * 招生海报,视频列表
 */
public class PropagandaActivity extends BaseActivity {
    private final int TYPE_POSTER = 1;
    private final int TYPE_VIDEOS = 2;
    private static final String KEY_TYPE = "type";
    /**
     * Only TYPE_POSTER (1) selects poster mode. Any other value, including a missing extra read as
     * 0, shows the video list.
     */
    private boolean mIsPoster;

    private final int CREATE_QRCODE = 18;
    private MaterialPosterListFragment mPostFragment;
    private MaterialVideoListFragment mVideoFragment;

    public static void start(Context ctx, int type) {
        Intent intent = new Intent(ctx, PropagandaActivity.class);
        intent.putExtra(KEY_TYPE, type);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propaganda);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mIsPoster = getIntent().getIntExtra(KEY_TYPE, 0) == TYPE_POSTER;

        if (mIsPoster) {
            // On recreation the fragment manager restores the fragment itself, so adding it again
            // would stack a duplicate. onAttachFragment then rebinds the field.
            if (savedInstanceState == null) {
                mPostFragment = MaterialPosterListFragment.newInstance(0);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mPostFragment).commit();
            }
            setTitle("招生海报");
        } else {
            if (savedInstanceState == null) {
                mVideoFragment = MaterialVideoListFragment.newInstance();
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mVideoFragment).commit();
            }
            setTitle("宣传视频");
        }

        // 先判断当前有没有二维码
        if (TextUtils.isEmpty(UserPreferences.getQrCodeUrl())) {
            request(CREATE_QRCODE);
        }

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MaterialPosterListFragment) {
            // Fires for both newly added and restored fragments, which keeps these fields set
            // after recreation even though onCreate skipped the add.
            mPostFragment = (MaterialPosterListFragment) fragment;
        } else if (fragment instanceof MaterialVideoListFragment) {
            mVideoFragment = (MaterialVideoListFragment) fragment;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (mIsPoster) {
            getMenuInflater().inflate(R.menu.menu_material, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu exists only in poster mode, so its items are handled only there.
        if (mIsPoster) {
            if (item.getItemId() == R.id.action_my_qrcode) {
                MyQRCodeActivity.start(this);
            } else if (item.getItemId() == R.id.action_help) {
                UtilInstanceAudio.play(mContext, R.raw.guide_11_qrcode);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Object doInBackground(int action, String method) throws HttpException {
        if (action == CREATE_QRCODE) {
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
        if (action == CREATE_QRCODE) {
            // The cast is correct only because this flag has the same value it had in
            // doInBackground, where it chose which response type to fetch.
            if (StaticParamPreferences.isUseXcx()) {
                AxjkCreateQRCodeResponse respose = (AxjkCreateQRCodeResponse) bean;
                // A failed response leaves the stored code empty, so the next onCreate requests it
                // again.
                if (respose.isSucc()) {
                    UserPreferences.setXcxQrCode(respose.getData().getXcxQrCode());
                }
            } else {
                DataStringResponse respose = (DataStringResponse) bean;
                if (respose.isSucc()) {
                    UserPreferences.setWebQrCode(respose.getData());
                }
            }
        }

        super.onSuccess(action, bean);
    }

    @Override
    public void onFailure(int action, int state, Object bean) {
        super.onFailure(action, state, bean);
    }

    /**
     * Makes release idempotent, so the pause and destroy paths of one finishing activity release
     * the audio once.
     */
    private boolean mIsRelease = false;

    private void release() {
        if (mIsRelease) {
            return;
        }
        // A pause that is not finishing, such as another screen opening on top, keeps the audio,
        // so the help clip stays usable on return.
        if (isFinishing()) {
            UtilInstanceAudio.release();
            mIsRelease = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        release();
    }
}

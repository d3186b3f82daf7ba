/*
 * Plays a single short video, passed in through the launch Intent, inside a ShortVideoFragment,
 * and lets the user open a dialog to switch to another live. start packs the video, car type and
 * subject into extras, and onCreate reads them back. onCreate adds the fragment only when none is
 * attached yet, then issues the GET_VIDEO_LIST request. The base activity routes that request
 * through doInBackground and onSuccess by action code. onSuccess keeps the rooms whose car type
 * and subject match, and tells the switch dialog, if it is showing, whether anything matched.
 */
package com.jx885.axjk.proxy.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AllLiveListResponse;
import com.jx885.axjk.proxy.model.BeanLiveVideo;
import com.jx885.axjk.proxy.model.BeanShortVideo;
import com.jx885.axjk.proxy.ui.view.BaseLoginActivity;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.Common;
import com.jx885.library.view.ViewActionbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播视频
 */
public class NewSingleVideoActivity extends BaseLoginActivity {
    private static final String TAG = "NewSingleVideoActivity";
    private ShortVideoFragment mShortVideoFragment;

    /**
     * Action code that ties this request to its branches in doInBackground and onSuccess.
     */
    private static final int GET_VIDEO_LIST = 11;
    private BeanShortVideo mBeanShortVideo;
    ViewActionbar mViewActionbar;
    /**
     * Extra keys shared by start and onCreate, so both must use these constants.
     */
    private static final String KM_TYPE = "live_km_type";
    private static final String CAR_TYPE = "live_carType";
    private LinearLayout ll_live_change;
    //换一换按钮弹窗
    private AllLiveVideoDialog mAllLiveVideoDialog;
    private int mCarType, mKmType;
    private List<BeanLiveVideo> mAllVideoList;

    /**
     * The video travels as a Serializable extra, since onCreate reads it back with
     * getSerializableExtra.
     */
    public static void start(Context context, BeanShortVideo beanShortVideo, int carType, int kmType) {
        Intent intent = new Intent(context, NewSingleVideoActivity.class);
        intent.putExtra("BeanShortVideo", beanShortVideo);
        intent.putExtra(CAR_TYPE, carType);
        intent.putExtra(KM_TYPE, kmType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_single_video);
        Common.setTransStatusBar(this);
        mViewActionbar = findViewById(R.id.mViewActionbar);
        ll_live_change = findViewById(R.id.ll_live_change);
        // Must run after ll_live_change is found, because the listener is attached to that view.
        initListener();
        BeanShortVideo beanShortVideo = (BeanShortVideo) this.getIntent().getSerializableExtra("BeanShortVideo");

        mBeanShortVideo = beanShortVideo;
        // On recreation, super.onCreate reattaches the saved fragment and onAttachFragment sets
        // mShortVideoFragment first. This check then skips adding a second fragment.
        if (mShortVideoFragment == null && beanShortVideo != null) {
            this.mShortVideoFragment = ShortVideoFragment.newInstance(beanShortVideo);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.frame_container, mShortVideoFragment);
            ft.commit();
        }

        ImageView back = findViewById(R.id.actionbar_back);
        back.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });

        // Both default to 0 when absent. They must be read before request(), because
        // doInBackground passes them to the server call.
        mCarType = getIntent().getIntExtra(CAR_TYPE, 0);
        mKmType = getIntent().getIntExtra(KM_TYPE, 0);
        request(GET_VIDEO_LIST);
    }

    @Override
    public Object doInBackground(int action, String actionName) throws HttpException {
        switch (action) {
            //获取视频列表
            case GET_VIDEO_LIST:
                // Whatever is returned here reaches onSuccess under the same action code.
                return AxjkAction.getLiveRoomList(mCarType, mKmType, 0);
            default:
                return super.doInBackground(action, actionName);

        }
    }

    @Override
    public void onSuccess(int action, Object response) {
        switch (action) {
            case GET_VIDEO_LIST:
                AllLiveListResponse allLiveListResponse = (AllLiveListResponse) response;
                // A failed response or one with no data counts as an empty result for the dialog.
                if (allLiveListResponse.isSucc() && allLiveListResponse.getData() != null) {
                    // Rebuilt on every successful load, so earlier results are discarded.
                    mAllVideoList = new ArrayList<>();
                    List<BeanLiveVideo> data = allLiveListResponse.getData();
                    if (data != null && data.size() > 0) {
                        for (BeanLiveVideo beanLiveVideo : data) {
                            int carType = beanLiveVideo.getCarType();
                            int subject = beanLiveVideo.getSubject();
                            // A room is kept only when both its car type and subject equal the
                            // values from the Intent.
                            if (carType == mCarType && subject == mKmType) {
                                mAllVideoList.add(beanLiveVideo);
                            }
                            // Runs once per element, so the dialog flag is set repeatedly. It ends
                            // on whether any room matched. Example: three rooms where only the
                            // second matches give empty, not empty, not empty.
                            if (mAllVideoList != null && mAllVideoList.size() > 0) {
                                if (mAllLiveVideoDialog != null && mAllLiveVideoDialog.isShow()) {
                                    mAllLiveVideoDialog.isEmpty(false);
                                }
                            } else {
                                if (mAllLiveVideoDialog != null && mAllLiveVideoDialog.isShow()) {
                                    mAllLiveVideoDialog.isEmpty(true);
                                }
                            }
                        }

                    } else {
                        if (mAllLiveVideoDialog != null && mAllLiveVideoDialog.isShow()) {
                            mAllLiveVideoDialog.isEmpty(true);
                        }
                    }
                } else {
                    if (mAllLiveVideoDialog != null && mAllLiveVideoDialog.isShow()) {
                        mAllLiveVideoDialog.isEmpty(true);
                    }

                }
                break;
        }
        // Base handling runs after the list has been filtered.
        super.onSuccess(action, response);
    }

    @Override
    public void onFailure(int action, int resultCode, Object response) {
        super.onFailure(action, resultCode, response);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ShortVideoFragment) {
            mShortVideoFragment = (ShortVideoFragment) fragment;
        }
    }

    private void initListener() {
        //跟换弹窗按钮点击
        ll_live_change.setOnClickListener(v -> {
            Tracker.onClick(v);
            //选择通过视频弹窗
            if (mAllLiveVideoDialog != null && !mAllLiveVideoDialog.isShow()) {
                mAllLiveVideoDialog.dismiss();
            }
            mAllLiveVideoDialog = new AllLiveVideoDialog(this, mCarType, mKmType).builder();
            mAllLiveVideoDialog.show();
        });

    }
}

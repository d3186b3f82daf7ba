/*
 * Shows the pre-exam screen for a mock test: avatar, name, time limit, pass rule, car type and
 * subject, all read from UserPreferences and LearnPreferences. Background work is keyed by
 * transaction id. doInBackground picks the network call for an id passed to request, and onSuccess
 * handles the result under the same id. Creation sends only the classify-id request, whose answer
 * replaces the default classifyId used by the question-list call. A template ad can be loaded into
 * the tips container; a VIP who closes it triggers ad removal and then a fresh fetch of ad
 * locations.
 */
package com.jx885.axjk.proxy.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.EnumLearnType;
import com.jx885.axjk.proxy.common.MyNativeExpressADListener;
import com.jx885.axjk.proxy.common.TencentAdManager;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.AxjkLearnAction;
import com.jx885.axjk.proxy.http.response.ExamResponse;
import com.jx885.axjk.proxy.http.response.QueryAdResponse;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.learn.LearnActivity;
import com.jx885.axjk.proxy.ui.learn.LearnActivityNew;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.jx885.library.view.CircleImageView;
import com.jx885.module.learn.common.EnumCarType;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class ExamReadyActivity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the screen to be started from a context that is not an
     * Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ExamReadyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * These transaction ids are shared by request, doInBackground and onSuccess, and they must
     * stay distinct so that each result reaches the right branch.
     */
    private final int _GET_EXAM = 18;
    private final int _GET_CLOSE_AD = 28;
    private final int _GET_AD = 38;
    private final int _GET_CLASSIFY_ID = 48;
    private NativeExpressADView nativeExpressADView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exam_ready);
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
        request(_GET_CLASSIFY_ID);

        int kmType = LearnPreferences.getLearnKMType();

        CircleImageView image = findViewById(R.id.user_image);
        Glide.with(image.getContext())
                .load(UserPreferences.getAvatarUrl())
                .error(R.mipmap.ic_default_head)
                .into(image);
        exam_tips_Container = findViewById(R.id.exam_tips_Container);

        TextView username_txt = findViewById(R.id.user_name_text);
        username_txt.setText(UserPreferences.getName());

        TextView time_txt = findViewById(R.id.exam_time);
        // Motorcycle licences get a 30-minute exam and every other car type gets 45 minutes.
        time_txt.setText(LearnPreferences.getLearnCarTypeEnum() == EnumCarType.motor ? "30分钟" : "45分钟");

        String tips = "";
        String score = "90";
        // Allowed mistakes are 2 for subject 4 or any motorcycle type, and 1 otherwise. For
        // example, subject 1 with a car gives 1 mistake and pass score "90" in the formatted tip.
        int mistake = kmType == 4 ||
                LearnPreferences.getLearnCarTypeEnum() == EnumCarType.motor
                ? 2 : 1;
        tips += getString(R.string.exam_ready_tips_normal, mistake, score);

        TextView tips_txt = findViewById(R.id.exam_tips_text);
        tips_txt.setText(tips);

        findViewById(R.id.tv_exam_already).setVisibility(UserPreferences.isLocExamRecordAlready() ? View.VISIBLE : View.GONE);

        // 顶部车型显示
        TextView carTypeText = findViewById(R.id.exam_car_type);
        if (LearnPreferences.getLearnKMTypeIsManfen()) {
            carTypeText.setText("扣满12分");
        } else {
            carTypeText.setText(LearnPreferences.getLearnCarTypeToString2());
        }

        // Only subject types 1, 4 and 5 set a label; any other value leaves the layout's text in
        // place.
        if (kmType == 1) {
            // 科目一
            TextView km_type = findViewById(R.id.exam_km_type);
            km_type.setText("科目一");
        } else if (kmType == 4) {
            // 科目四
            TextView km_type = findViewById(R.id.exam_km_type);
            km_type.setText("科目四");
        } else if (kmType == 5) {
            // 科目满分
            TextView km_type = findViewById(R.id.exam_km_type);
            km_type.setText("满分学习");
        }

        // The start button opens the mock exam directly through LearnActivityNew, without going
        // through the _GET_EXAM question-id request.
        findViewById(R.id.quanzhen).setOnClickListener(view -> {
            Tracker.onClick(view);
            LearnActivityNew.startByMock(this, EnumLearnType.TYPE_EXAM_NOR);
        });
    }

    /**
     * Fallback classify id used by the question-id request until the classify-id request succeeds
     * and overwrites it in onSuccess.
     */
    private int classifyId = 9111;

    @Override
    public Object doInBackground(int transaction_id, String method) throws HttpException {

        if (transaction_id == _GET_EXAM) {
            return AxjkLearnAction.getModelTestQuestionId2(classifyId);
        } else if (transaction_id == _GET_CLOSE_AD) {
            return AxjkAction.removeAd(7);
        } else if (transaction_id == _GET_AD) {
            return AxjkAction.queryAdLocations();
        } else if (transaction_id == _GET_CLASSIFY_ID) {
            return AxjkLearnAction.getClassifyId();
        }
        // Ids not handled above are passed on to BaseActivity.
        return super.doInBackground(transaction_id, method);
    }

    @Override
    public void onSuccess(int transaction_id, Object result) {
        if (transaction_id == _GET_EXAM) {
            // The loading dialog is dismissed before the result is checked, so it closes on every
            // branch. A result counts only if it is flagged successful and has a non-empty list,
            // and even then an empty joined id string ends in a toast instead of opening
            // LearnActivity.
            PLDialogLoad.dismiss(mContext);
            ExamResponse response = (ExamResponse) result;
            if (response.isSucc() && response.getData() != null && response.getData().size() > 0) {
                String examIds = response.getListToString();
                if (TextUtils.isEmpty(examIds)) {
                    UtilToast.show("没有题目哟");
                } else {
                    LearnActivity.start(mContext, EnumLearnType.TYPE_EXAM_NOR, examIds);
                }
            } else {
                UtilToast.showAlert(response.getMsg());
            }
        } else if (transaction_id == _GET_CLOSE_AD) {
            BaseJavaResponse response = (BaseJavaResponse) result;
            if (response.isSucc()) {
                UtilToast.showSucc("会员永久关闭广告了");
                // After ads are removed, the ad locations are fetched again so the stored value
                // reflects the change.
                request(_GET_AD);
            }
        } else if (transaction_id == _GET_AD) {
            QueryAdResponse response = (QueryAdResponse) result;
            if (response.isSucc()) {
                String locations = response.getData();
                if (!TextUtils.isEmpty(locations)) {
                    UserPreferences.setAdLocation(locations);
                } else {
                    // A null or empty answer is saved as an empty string rather than keeping the
                    // earlier locations.
                    UserPreferences.setAdLocation("");
                }
            }
        } else if (transaction_id == _GET_CLASSIFY_ID) {
            // The classify-id result is unboxed to int here, so doInBackground must have returned
            // an Integer for this id.
            int id = (int) result;
            NLog.d("Hyttt", "当前更新classifyId:" + id);
            classifyId = id;
        }
        // super.onSuccess runs after every branch, including the ids this class handles itself.
        super.onSuccess(transaction_id, result);
    }

    private FrameLayout exam_tips_Container;

    private void refreshAD() {
        // The previous ad view is destroyed before a new one is loaded, so at most one is held at
        // a time.
        if (this.nativeExpressADView != null) {
            this.nativeExpressADView.destroy();
        }
        TencentAdManager.templateAD(this, 7, "YOUR_AD_POSITION_ID", new MyNativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                super.onADLoaded(list);
                // Only the first view in the loaded list is used; it is added to the container and
                // made visible before render is called.
                nativeExpressADView = list.get(0);
                exam_tips_Container.addView(nativeExpressADView);
                exam_tips_Container.setVisibility(View.VISIBLE);
                nativeExpressADView.render();
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                super.onADClosed(nativeExpressADView);
                // Closing the ad sends the _GET_CLOSE_AD request only for VIP users; for others
                // the ad simply closes.
                if (UserPreferences.isVip()) {
                    request(_GET_CLOSE_AD);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view, if one was loaded, when the activity is destroyed.
        if (this.nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }
}

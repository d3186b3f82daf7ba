/*
 * Shows the user's mock-exam history as a list with a summary header, and lets them start a new
 * mock exam. Records are fetched through HttpRequest in loadMokaoRecords, which runs on every
 * resume. The records are split into listAll and a high60 subset, and readDataLrjk rebuilds the
 * adapter from one of them. The header's checkbox switches between the two lists. Numbered request
 * codes go through doInBackground and come back to onSuccess or onFailure with the same code. The
 * classify id fetched at creation feeds the later question-id request.
 */
package com.jx885.axjk.proxy.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.selvivik.utils.JsonUtils;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.common.EnumLearnType;
import com.jx885.axjk.proxy.http.AxjkLearnAction;
import com.jx885.axjk.proxy.http.response.ExamRecordResponse;
import com.jx885.axjk.proxy.http.response.ExamResponse;
import com.jx885.axjk.proxy.model.BeanExamRecordLrjk;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.learn.LearnActivity;
import com.jx885.axjk.proxy.ui.learn.LearnActivityNew;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.jx885.library.view.CircleImageView;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.PLLinearLayoutManager;
import com.pengl.PLRecyclerView.PLRecyclerView;
import com.pengl.PLRecyclerView.SectionItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExamStatActivityNew extends BaseActivity {

    private final int _GET_EXAM_RECORD = 18;
    private final int _GET_EXAM = 28;
    private final int _GET_CLASSIFY_ID = 48;
    /**
     * Used by the _GET_EXAM request; it keeps this default until the _GET_CLASSIFY_ID result
     * replaces it in onSuccess.
     */
    private int classifyId = 9111; //默认值

    private Adapter mAdapter;
    private List<BeanExamRecordLrjk> list = new ArrayList<>();
    /**
     * Refilled from listAll on each successful load with the records scoring 60 or more; the
     * header checkbox shows this list instead of listAll.
     */
    private List<BeanExamRecordLrjk> high60 = new ArrayList<>();
    /**
     * Kept on the activity rather than the header, so a header rebuilt by readDataLrjk restores
     * the checkbox state from it.
     */
    private boolean isCheck60 = false;
    private List<BeanExamRecordLrjk> listAll = new ArrayList<>();

    public static void startMine(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ExamStatActivityNew.class);
        // FLAG_ACTIVITY_NEW_TASK lets the activity be started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        setDisplayHomeAsUpEnabled();

        PLRecyclerView recyclerView = findViewById(R.id.recyclerview);

        mAdapter = new Adapter();
        recyclerView.setLayoutManager(new PLLinearLayoutManager(this));
        recyclerView.setAdapterWithLoading(mAdapter);

        // Tapping the empty view fetches question ids for a mock exam; the loading dialog shown
        // here is dismissed in the _GET_EXAM branch of onSuccess.
        recyclerView.configureEmptyView(pLEmptyView -> pLEmptyView.setOnClickListener(v -> {
            Tracker.onClick(v);
            PLDialogLoad.show(mContext);
            request(_GET_EXAM);
        }));
        // Tapping the error view retries the same record load that onResume performs.
        recyclerView.configureErrorView(pLErrorView -> pLErrorView.setOnClickListener(v -> {
            Tracker.onClick(v);
            loadMokaoRecords();
        }));

        // The records themselves are not requested here; onResume, which runs after onCreate,
        // loads them.
        request(_GET_CLASSIFY_ID);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the history and header after the user returns, for
        // example from an exam started with the header button.
        loadMokaoRecords();
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Maps each request code to its network call; codes not handled here go to the base class.
        if (requestCode == _GET_EXAM_RECORD) {
            return AxjkLearnAction.getExamRecord();
        } else if (requestCode == _GET_EXAM){
            return AxjkLearnAction.getModelTestQuestionId2(classifyId);
        } else if (requestCode == _GET_CLASSIFY_ID) {
            return AxjkLearnAction.getClassifyId();
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == _GET_EXAM_RECORD) {
            ExamRecordResponse response = (ExamRecordResponse) result;
            if (response.isSucc()) {
                // Renders the list field rather than the parsed response data.
                readDataLrjk(list);
            } else {
                mAdapter.showError(response.getMsg());
            }
        } else if (requestCode == _GET_EXAM){
            PLDialogLoad.dismiss(mContext);
            ExamResponse response = (ExamResponse) result;
            // A successful response with no data is treated like a failure and shows the response
            // message.
            if (response.isSucc() && response.getData() != null && response.getData().size() > 0) {
                String questionIds = response.getListToString();
                if (TextUtils.isEmpty(questionIds)) {
                    UtilToast.show("没有题目哟");
                } else {
                    LearnActivity.start(mContext, EnumLearnType.TYPE_EXAM_NOR, questionIds);
                }
            } else {
                UtilToast.showAlert(response.getMsg());
            }
        } else if (requestCode == _GET_CLASSIFY_ID){
            // The background call for this code returns a boxed int, so the cast unboxes it.
            int classifyId = (int) result;
            NLog.d("Hyttt", "当前更新classifyId:" + classifyId);
            this.classifyId = classifyId;
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int httpCode, Object result) {
        // Only the record request is handled here; other codes, including _GET_EXAM, fall through
        // to the base class.
        if (requestCode == _GET_EXAM_RECORD) {
            PLDialogLoad.dismiss(mContext);
            mAdapter.showError(HttpUtils.getFailureDesc(httpCode, result));
        } else {
            super.onFailure(requestCode, httpCode, result);
        }
    }

    private class Adapter extends AbstractAdapter<BeanExamRecordLrjk, ViewHolder> {

        @Override
        protected ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolder holder, int position) {
            holder.setData(get(position));
        }

    }

    private class ViewHolder extends AbstractViewHolder<BeanExamRecordLrjk> {

        private TextView tv_score;
        private TextView tv_duration;
        private TextView tv_tag;
        private TextView tv_time;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_exam_record);

            tv_score = itemView.findViewById(R.id.tv_score);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            tv_time = itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void setData(BeanExamRecordLrjk data) {
            tv_score.setText(String.valueOf(data.getScore()));
            // Assumes a "minutes:seconds" cost time, so "12:30" becomes "12分30秒".
            tv_duration.setText(data.getCostTime().replace(":", "分") + "秒");
            tv_tag.setText(data.getTag());
            // getTagColor is used as a color resource id, not as a color value.
            tv_tag.setTextColor(getResources().getColor(data.getTagColor()));
            tv_time.setText(data.getCreateTime());
        }

    }

    private class Header implements SectionItem {

        private TextView score_number;
        private TextView score_average;
        private TextView score_forecast;
        private TextView score_best;
        private TextView tv_exam_already;
        private AppCompatCheckBox checkBox;

        private int size;
        private int best;
        private int average;
        private int forecast;
        private int s95time;
        private String[] chartLabel;
        private float[] chartData;

        /**
         * Both averages use integer division before the 1.0 multiply, so fractions are already
         * truncated. For example, scores 90, 80, 70, 60 give a total of 300 and a size of 4. The
         * average is 75, and the forecast drops best and worst to give (300-90-60)/2 = 75. A total
         * of 301 still gives an average of 75.
         */
        Header(int best, int worst, int totalScore, int s95Time, String[] label, float[] data) {
            this.best = best;
            this.size = data.length;
            this.average = (int) (totalScore / size * 1.0);
            // The trimmed forecast needs at least four records; with three or fewer it equals the
            // plain average.
            if (size > 3) {
                // 去掉最高分和最低分后的平均分
                this.forecast = (int) ((totalScore - best - worst) / (size - 2) * 1.0);
            } else {
                this.forecast = average;
            }
            this.chartLabel = label;
            this.chartData = data;
            this.s95time = s95Time;
        }

        @Override
        public View createView(ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.listview_exam_record_head, null);

            score_number = view.findViewById(R.id.exam_record_score_number);
            score_average = view.findViewById(R.id.exam_record_score_average);
            score_forecast = view.findViewById(R.id.exam_record_score_forecast);
            score_best = view.findViewById(R.id.exam_record_score_best);
            tv_exam_already = view.findViewById(R.id.tv_exam_already);
            checkBox = view.findViewById(R.id.isCheck);
            checkBox.setChecked(isCheck60);
            // Toggling re-renders the adapter from high60 or listAll. When there are no 60+
            // records, setChecked(false) changes the state again, so this listener runs a second
            // time with false and reloads listAll.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                Tracker.onCheckedChanged(buttonView, isChecked);
                NLog.d("Hyttt", "b:" + isChecked);
                isCheck60 = isChecked;
                if (isChecked) {
                    if (high60.size() > 0) {
                        readDataLrjk(high60);
                    } else {
                        isCheck60 = false;
                        checkBox.setChecked(false);
                        UtilToast.showErr("没有大于60分的成绩");
                    }
                } else {
                    readDataLrjk(listAll);
                }
            });

            CircleImageView imgHead = view.findViewById(R.id.user_image);
            Glide.with(imgHead.getContext())
                    .load(UserPreferences.getAvatarUrl())
                    .error(R.mipmap.ic_default_head)
                    .into(imgHead);

            // The "already passed" label appears once the consecutive-95 count reaches 5, the same
            // threshold readDataLrjk stores in preferences.
            tv_exam_already.setVisibility(s95time >= 5 ? View.VISIBLE : View.GONE);

            view.findViewById(R.id.btn_want_exam).setOnClickListener(v -> {
                Tracker.onClick(v);
                LearnActivityNew.start(ExamStatActivityNew.this, EnumLearnType.TYPE_EXAM_NOR);
            });
            return view;
        }

        @Override
        public void onBind() {
            score_number.setText(String.valueOf(size));
            score_average.setText(String.valueOf(average));
            score_forecast.setText(String.valueOf(forecast));
            score_best.setText("您的历史最高成绩" + best + "分\n连续" + s95time + "次模考超过95分");
        }

    }


    /**
     * Rebuilds the whole list from the given records. It computes best, worst and total, fills the
     * chart arrays, stores and broadcasts the 95-point status, and then replaces the adapter
     * contents.
     */
    private void readDataLrjk(List<BeanExamRecordLrjk> data) {
        // 需要先获取连续超过95的次数
        int s95time = AxjkUtils.getMaxS95TimeNewLrjk(data);

        // Best starts at 0 and worst at 100, so scores are assumed to lie in 0–100; for one record
        // of 80, both become 80.
        int best = 0;
        int worst = 100;
        int totalScore = 0;
        String[] label = new String[data.size()];
        float[] dataNum = new float[data.size()];
        // Arrays are filled from the end, so the first record lands at the last index, which
        // reverses the list order for the chart data.
        int index = data.size() - 1;
        for (BeanExamRecordLrjk datum: data) {
            int score = datum.getScore();

            dataNum[index] = score;
            label[index] = "";
            index--;
            totalScore += score;
            if (score > best)
                best = score;
            if (score < worst)
                worst = score;
        }

        // Runs on every rebuild, including the filtered high60 view, so the stored flag follows
        // whichever list was last shown.
        UserPreferences.setLocExamRecordAlready(s95time >= 5);
        // 发送已经完成模考标识
        EventBus.getDefault().post(new DataSynEvent(DataSynEvent.EXAM_S95TIME_ALREADY));

        // Clearing first removes the previous header, so repeated calls never stack headers or
        // duplicate rows.
        mAdapter.clear();
        mAdapter.addHeader(new Header(best, worst, totalScore, s95time, label, dataNum));
        mAdapter.addAll(data);
    }

    private void loadMokaoRecords() {
        PLDialogLoad.show(this);
        HttpRequest.getInstance().getMokaoRecordLrjk(new ApiInter.OnRequestListener() {
            @Override
            public void onError(String error) {
                PLDialogLoad.dismiss(ExamStatActivityNew.this);
                mAdapter.showError(error);
            }

            @Override
            public void onSuccess(String bean) {
                PLDialogLoad.dismiss(ExamStatActivityNew.this);
                try {
                    // Replaces listAll with the freshly parsed records; the header's unchecked
                    // state re-renders from this list.
                    listAll = JsonUtils.fromJsonList(bean, BeanExamRecordLrjk.class);
                    // high60 is cleared before refilling so repeated resumes do not accumulate
                    // duplicate entries.
                    high60.clear();
                    for (BeanExamRecordLrjk record : listAll) {
                        if (record.getScore() >= 60) {
                            high60.add(record);
                        }
                    }
                    readDataLrjk(listAll);
                } catch (Exception e) {
                    e.printStackTrace();
                    mAdapter.showError("暂无模考记录快去做题吧");
                }
            }
        });
    }
}

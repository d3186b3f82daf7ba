/*
 * Shows the user's mock-exam history as a list under a summary header, and lets them start a new
 * mock exam. onCreate starts two background requests: one for the classify id and one for the exam
 * records. Each request code is routed through doInBackground, onSuccess and onFailure. Records go
 * to readData, which computes best, lowest, total and the S95 count, saves a preference flag,
 * posts an event, and rebuilds the adapter with a Header followed by one row per record. The
 * header checkbox switches between all records and the records scoring 60 or more by re-running
 * readData on the matching activity list. Exam requests use the classifyId received most recently.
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

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.common.EnumLearnType;
import com.jx885.axjk.proxy.http.AxjkLearnAction;
import com.jx885.axjk.proxy.http.response.ExamRecordResponse;
import com.jx885.axjk.proxy.http.response.ExamResponse;
import com.jx885.axjk.proxy.model.BeanExamRecord;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.learn.LearnActivity;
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

import org.greenrobot.eventbus.EventBus;

public class ExamStatActivity extends BaseActivity {
    private Adapter mAdapter;
    /**
     * Request codes that tell the three background calls apart in doInBackground, onSuccess and
     * onFailure.
     */
    private final int _GET_EXAM_RECORD = 18;
    private final int _GET_EXAM = 28;
    private final int _GET_CLASSIFY_ID = 48;
    /**
     * Default used by _GET_EXAM until the _GET_CLASSIFY_ID response overwrites it, so an exam
     * started before that response arrives uses this value.
     */
    private int classifyId = 9111;
    private ArrayList<BeanExamRecord> list = new ArrayList<>();
    private ArrayList<BeanExamRecord> high60 = new ArrayList<>();//存储高于60分的某次考试
    /**
     * Mirrors the header checkbox and is kept on the activity because readData builds a new Header
     * each time, and createView restores the checked state from here.
     */
    private boolean isCheck60 = false;

    public static void startMine(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ExamStatActivity.class);
        // NEW_TASK lets the caller pass a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        setDisplayHomeAsUpEnabled();
        PLRecyclerView mRecycler = findViewById(R.id.recyclerview);
        mAdapter = new Adapter();
        mRecycler.setLayoutManager(new PLLinearLayoutManager(this));
        mRecycler.setAdapterWithLoading(mAdapter);
        // Tapping the empty view starts an exam directly, which matches the empty message inviting
        // the user to take one.
        mRecycler.configureEmptyView(view -> view.setOnClickListener(v -> {
            Tracker.onClick(v);
            PLDialogLoad.show(mContext);
            request(_GET_EXAM);
        }));
        // The error view retries only the records request, not the classify id.
        mRecycler.configureErrorView(view -> view.setOnClickListener(v -> {
            Tracker.onClick(v);
            request(_GET_EXAM_RECORD);
        }));

        request(_GET_CLASSIFY_ID);
        request(_GET_EXAM_RECORD);
    }

    @Override
    public void initView() {
        super.initView();
    }


    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == _GET_EXAM_RECORD) {
            return AxjkLearnAction.getExamRecord();
        } else if (requestCode == _GET_EXAM) {//考试
            return AxjkLearnAction.getModelTestQuestionId2(classifyId);
        } else if (requestCode == _GET_CLASSIFY_ID) {
            return AxjkLearnAction.getClassifyId();
        }
        // Unknown codes fall through to the base class.
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == _GET_EXAM_RECORD) {
            ExamRecordResponse response = (ExamRecordResponse) result;
            if (response.isSucc()) {
                list = response.getData();
                if (list == null || list.size() == 0) {
                    mAdapter.showEmpty("您还没有模拟考试记录\n快点我去模拟考试吧！");
                    return;
                } else {
                    // The header is built from the full list here; high60 is used only when the
                    // checkbox is toggled later.
                    readData(list);//读数据
                    for (BeanExamRecord beanExamRecord : list) {//查找有多少次满足高于60分
                        // The threshold is inclusive, so a score of exactly 60 counts.
                        if (beanExamRecord.getScore() >= 60) {
                            high60.add(beanExamRecord);
                        }
                    }
                }
            } else {
                mAdapter.showError(response.getMsg());
            }
        } else if (requestCode == _GET_EXAM) {//考试
            // Closes the loading dialog opened by the header button or the empty-view tap.
            PLDialogLoad.dismiss(mContext);
            ExamResponse response = (ExamResponse) result;
            if (response.isSucc() && response.getData() != null && response.getData().size() > 0) {
                String listToString = response.getListToString();
                // A non-empty data list can still join to an empty string, and that case gets a
                // toast instead of opening the exam.
                if (TextUtils.isEmpty(listToString)) {
                    UtilToast.show("没有题目哟");
                } else {
                    LearnActivity.start(mContext, EnumLearnType.TYPE_EXAM_NOR, listToString);
                }
            } else {
                UtilToast.showAlert(response.getMsg());
            }
        } else if (requestCode == _GET_CLASSIFY_ID) {
            // For this code the result is a boxed integer rather than a response object.
            int classifyId = (int) result;
            NLog.d("Hyttt", "当前更新classifyId:" + classifyId);
            this.classifyId = classifyId;
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        if (requestCode == _GET_EXAM_RECORD) {
            // Only a records failure is shown in the list's error view; other codes go to the base
            // class.
            PLDialogLoad.dismiss(mContext);
            mAdapter.showError(HttpUtils.getFailureDesc(state, result));
        } else {
            super.onFailure(requestCode, state, result);
        }
    }

    /**
     * Callers pass only non-empty lists: onSuccess returns early on an empty list, and the
     * checkbox uses high60 only when its size is above zero. Header relies on this to divide by
     * the size.
     */
    private void readData(ArrayList<BeanExamRecord> list) {
        int maxS95Time = AxjkUtils.getMaxS95Time(list);
        String[] chartLabel = new String[list.size()];
        float[] chartData = new float[list.size()];
        // Fills the chart arrays back to front, so the chart shows the records in reverse list
        // order; for example, scores [90,80,70] become chartData [70,80,90].
        int index = list.size() - 1;
        int best = 0;
        // Starting best at 0 and min at 100 assumes scores lie between 0 and 100.
        int min = 100;
        int sum = 0;
        for (BeanExamRecord record : list) {
            int score = record.getScore();
            chartData[index] = score;
            chartLabel[index] = "";
            index--;

            sum += score;
            //最高分
            if (score > best) {
                best = score;
            }
            //最低分
            if (score < min) {
                min = score;
            }

        }

        // Recomputed from whichever list was passed in, so filtering to high60 also rewrites this
        // flag. The same threshold of 5 controls tv_exam_already in the header.
        UserPreferences.setLocExamRecordAlready(maxS95Time >= 5);
        EventBus.getDefault().post(new DataSynEvent(DataSynEvent.EXAM_S95TIME_ALREADY));

        // Clearing first makes each call replace the header and rows instead of adding to them.
        mAdapter.clear();
        mAdapter.addHeader(new Header(best, min, sum, maxS95Time, chartLabel, chartData));
        mAdapter.addAll(list);
    }

    private class Adapter extends AbstractAdapter<BeanExamRecord, ViewHolder> {

        @Override
        protected ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolder holder, int position) {
            holder.setData(get(position));
        }
    }

    private class ViewHolder extends AbstractViewHolder<BeanExamRecord> {
        private TextView tv_score;         //得分
        private TextView tv_duration;      //时长
        private TextView tv_tag;           //标签
        private TextView tv_time;          //时间

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_exam_record);
            tv_score = itemView.findViewById(R.id.tv_score);         //得分
            tv_duration = itemView.findViewById(R.id.tv_duration);      //时长
            tv_tag = itemView.findViewById(R.id.tv_tag);           //标签
            tv_time = itemView.findViewById(R.id.tv_time);          //时间
        }

        @Override
        public void setData(BeanExamRecord dataBean) {
            tv_score.setText(String.valueOf(dataBean.getScore()));
            // Turns a cost time such as "12:30" into "12分30秒".
            tv_duration.setText(dataBean.getCostTime().replace(":", "分") + "秒");
            tv_tag.setText(dataBean.getTag());
            // getTagColor is used as a color resource id.
            tv_tag.setTextColor(getResources().getColor(dataBean.getTagColor()));
            tv_time.setText(dataBean.getCreateTime());

        }
    }

    private class Header implements SectionItem {
        private TextView score_number, score_average, score_forecast, score_best, tv_exam_already;
        private AppCompatCheckBox checkBox;
        private int best, average, forecast, size;
        private float[] chartData;
        private String[] chartLabel;
        private int s95time;

        Header(int best, int min, int sum, int s95time, String[] chartLabel, float[] chartData) {
            this.best = best;
            size = chartData.length;
            // Integer division runs before the multiply, so the average is truncated; for example,
            // a sum of 250 over 3 records gives 83.
            average = (int) ((sum / size) * 1.0);
            if (size > 3) {
                // Drops one best and one lowest score, for example (300 - 90 - 60) / 2 = 75 for
                // the scores 90, 80, 70 and 60. This applies only with more than three records;
                // otherwise the forecast equals the average.
                forecast = (int) (((sum - best - min) / (size - 2)) * 1.0);
            } else {
                forecast = average;
            }
            this.chartLabel = chartLabel;
            this.chartData = chartData;
            this.s95time = s95time;
        }

        @Override
        public View createView(ViewGroup wrapper) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.listview_exam_record_head, null);
            score_number = view.findViewById(R.id.exam_record_score_number);
            score_average = view.findViewById(R.id.exam_record_score_average);
            score_forecast = view.findViewById(R.id.exam_record_score_forecast);
            score_best = view.findViewById(R.id.exam_record_score_best);
            tv_exam_already = view.findViewById(R.id.tv_exam_already);
            checkBox = view.findViewById(R.id.isCheck);
            // readData recreates the header, so the new view takes its checked state from
            // isCheck60.
            checkBox.setChecked(isCheck60);
            checkBox.setOnCheckedChangeListener((b, isChecked) -> {
                Tracker.onCheckedChanged(b, isChecked);
                NLog.d("Hyttt", "b:" + isChecked);
                isCheck60 = isChecked;
                if (isChecked) {
                    if (high60.size() > 0) {
                        // readData replaces the header whose checkbox just fired with a new Header
                        // built from high60.
                        readData(high60);
                    } else {
                        // Resets the state when no score reaches 60. setChecked(false) fires this
                        // listener again, which then calls readData(list).
                        isCheck60 = false;
                        checkBox.setChecked(false);
                        //没有高于60分的成绩
                        UtilToast.showErr("没有大于60分的成绩");
                    }
                } else {
                    readData(list);
                }
            });

            //头像
            CircleImageView civ_avatar = view.findViewById(R.id.user_image);
            Glide.with(civ_avatar.getContext()).load(UserPreferences.getAvatarUrl()).error(R.mipmap.ic_default_head).into(civ_avatar);
            // Shown only when the S95 count is at least 5, the same rule used for the preference
            // flag.
            tv_exam_already.setVisibility(s95time >= 5 ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.btn_want_exam).setOnClickListener(v -> {
                Tracker.onClick(v);
                PLDialogLoad.show(mContext);
                request(_GET_EXAM);
            });

            return view;
        }

        @Override
        public void onBind() {
            score_number.setText(String.valueOf(size));
            score_average.setText(String.valueOf(average));
            score_forecast.setText(String.valueOf(forecast));
            // The count shows the value computed by AxjkUtils.getMaxS95Time for the list currently
            // displayed.
            score_best.setText("您的历史最高成绩" + best + "分\n连续" + s95time + "次模考超过95分");

        }
    }
}

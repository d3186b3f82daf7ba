/*
 * Shows the result of a finished exam, read from a BeanExamRecord passed in the launching intent.
 * It displays the score, the time taken, a grade image, a subject label and the counts of right,
 * wrong and unanswered questions. onCreate reads the record and then calls initData, which fills
 * the views that initView looked up, so both the record and those views must be in place before
 * initData runs. Each of the three click handlers opens LearnActivity in a different mode over the
 * record's question ids, then closes this screen.
 */
package com.jx885.axjk.proxy.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.EnumLearnType;
import com.jx885.axjk.proxy.model.BeanExamRecord;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.ui.learn.LearnActivity;
import com.jx885.library.storage.BaseUserPreferences;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.jx885.library.view.CircleImageView;
import com.jx885.library.view.ViewActionbar;
import com.jx885.module.learn.ModuleUtils;
import com.jx885.module.learn.db.DBBankManager;

public class ExamScoreActivity extends BaseActivity {
    private TextView  exam_result_score;
    private TextView user_name_summary;
    private TextView exam_result_time_min;
    private TextView exam_result_time_sec;
    private TextView exam_result_msg;
    private BeanExamRecord mBeanExamRecord;
    private ImageView iv_exam_results;

    /**
     * The record travels as a Serializable extra under "BeanExamRecord", the same key onCreate
     * checks. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
     */
    public static void start(Context mContext, BeanExamRecord record) {
        Intent intent = new Intent(mContext, ExamScoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("BeanExamRecord", record);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exam_score);
        super.onCreate(savedInstanceState);

        ((ViewActionbar) findViewById(R.id.mViewActionbar)).setStatusBarMode(getWindow());

        if (getIntent().hasExtra("BeanExamRecord")) {
            mBeanExamRecord = (BeanExamRecord) getIntent().getSerializableExtra("BeanExamRecord");
        }

        initData();
    }

    @Override
    public void initView() {
        super.initView();
        CircleImageView user_image = findViewById(R.id.user_image);
        Glide.with(user_image.getContext()).load(BaseUserPreferences.getHeadUrl()).error(R.mipmap.ic_default_head).into(user_image);
        ((TextView) findViewById(R.id.user_name_text)).setText(BaseUserPreferences.getName());
        user_name_summary = findViewById(R.id.user_name_summary);
        exam_result_score = findViewById(R.id.exam_result_score);
        exam_result_time_min = findViewById(R.id.exam_result_time_min);
        exam_result_time_sec = findViewById(R.id.exam_result_time_sec);
        exam_result_msg = findViewById(R.id.exam_result_msg);
        iv_exam_results = findViewById(R.id.iv_exam_results);

    }

    private void initData() {
        int score = mBeanExamRecord.getScore();
        String costTime = mBeanExamRecord.getCostTime();

        exam_result_score.setText(String.valueOf(score));
        // costTime is expected as "minutes:seconds", so "12:05" shows 12 and 05. A value without a
        // colon has no second part to show.
        exam_result_time_min.setText(costTime.split(":")[0]);
        exam_result_time_sec.setText(costTime.split(":")[1]);
        // Grade bands: above 95 is excellent, 90 to 95 is qualified, and anything below 90 is
        // unqualified. For example, 96 is excellent, 95 is qualified and 89 is unqualified.
        if (score >= 90 && score <= 95) {
            iv_exam_results.setImageResource(R.mipmap.ic_exam_results_qualified);
        } else if (score > 95) {
            iv_exam_results.setImageResource(R.mipmap.ic_exam_results_excellent);
        } else {
            iv_exam_results.setImageResource(R.mipmap.ic_exam_results_unqualified);
        }

        int k = LearnPreferences.getLearnKMType();

        // KM type 5 shows the full-score study label. Any other type shows the car type followed
        // by 科目四 when the type is 4, and 科目一 for every other value.
        if (k == 5) {
            user_name_summary.setText("满分学习");
        } else {
            user_name_summary.setText(LearnPreferences.getLearnCarTypeToString3() + "·科目" + (k == 4 ? "四" : "一"));
        }

        int answerRight = mBeanExamRecord.getAnswerRight();
        int answerError = mBeanExamRecord.getAnswerError();
        int questionCount = mBeanExamRecord.getQuestionCount();

        // Unanswered questions are those counted neither right nor wrong. With 100 questions, 80
        // right and 15 wrong, the message reports 5 not done; once right plus wrong reaches the
        // count, that part is left out.
        if (answerRight + answerError < questionCount) {
            exam_result_msg.setText("做错" + answerError + "题，做对" + answerRight + "题，有" + (questionCount - answerRight - answerError) + "题未做。");
        } else {
            exam_result_msg.setText("做错" + answerError + "题，做对" + answerRight + "题。");
        }
    }

    public void onReviewClick(View view) {
        LearnActivity.start(mContext, EnumLearnType.TYPE_READ_EXAM, mBeanExamRecord.getQuestionIds());
        finish();
    }

    public void onWrongClick(View view) {
        // A perfect score has no wrong answers, so a toast replaces navigation and this page stays
        // open.
        if (mBeanExamRecord.getScore() == 100) {
            UtilToast.show("真棒，没有错题哟");
            return;
        }
        // Cached state for all of the exam's questions is deleted before the wrong-answer review
        // opens with only the error ids.
        DBBankManager.getInstance(mContext).deleteCache(mBeanExamRecord.getQuestionIds());
        LearnActivity.start(mContext, EnumLearnType.TYPE_READ_EXAM_ERR, mBeanExamRecord.getAnswerErrorIds());
        finish();
    }

    public void onReExamClick(View view) {
        // Clears the stored exam progress for the current subject and car type, then starts a
        // normal exam over the same question ids.
        ModuleUtils.getInstance(mContext).cleanLearnExam(LearnPreferences.getLearnKMType(), LearnPreferences.getLearnCarTypeToApi());
        LearnActivity.start(mContext, EnumLearnType.TYPE_EXAM_NOR, mBeanExamRecord.getQuestionIds());
        finish();
    }
}

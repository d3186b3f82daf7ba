/*
 * Lets the user report a problem with one question. A two-column grid offers four error categories
 * and a text box takes an optional description. Tapping the submit view posts the question id,
 * sort, chosen error type and text, then thanks the user and closes. The adapter's listener keeps
 * mErrorType current, and the text watcher keeps mContent and the character counter current.
 */
package com.jx885.axjk.proxy.ui.correction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.storage.CorrectionBean;
import com.jx885.axjk.proxy.ui.view.BaseLoginActivity;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class CorrectionActivity extends BaseLoginActivity {

    RecyclerView rv_correction;
    EditText et_correction;
    TextView tv_correction;
    TextView tv_count;

    private CorrectionAdapter mAdapter;

    private List<CorrectionBean> mList = new ArrayList();
    /**
     * Set by the adapter listener. The adapter checks position 0 by default, so this becomes 1 as
     * soon as the first item is bound.
     */
    private int mErrorType;
    /**
     * Stays null until the user edits the box, so submitting with no text sends null.
     */
    private String mContent;
    private static final int UPLOAD_CORRECTION = 10;
    private String mQuestionId;
    private int sort;

    /**
     * The extra keys here must match the ones read back in onCreate; a missing sort reads as 0
     * there.
     */
    public static void start(Context context, String questionId, int sort) {
        Intent intent = new Intent(context, CorrectionActivity.class);
        intent.putExtra("questionId", questionId);
        intent.putExtra("sort", sort);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correction);

        Intent intent = getIntent();

        // Order matters: the adapter checks position 0 by default, so the first entry's type, 1,
        // is the default error type.
        mList.add(new CorrectionBean(1, "题干有误"));
        mList.add(new CorrectionBean(2, "答案有误"));
        mList.add(new CorrectionBean(3, "试题详解有误"));
        mList.add(new CorrectionBean(4, "图片不清晰"));

        mQuestionId = intent.getStringExtra("questionId");
        sort = intent.getIntExtra("sort", 0);
        rv_correction = findViewById(R.id.rv_correction);
        et_correction = findViewById(R.id.et_correction);
        tv_correction = findViewById(R.id.tv_correction);
        tv_count = findViewById(R.id.tv_count);
        // The toast and finish follow the post call directly, with no check of any result.
        tv_correction.setOnClickListener(v -> {
            Tracker.onClick(v);
            HttpRequest.getInstance().postQuestionsError(mQuestionId, sort, mErrorType, mContent);
            UtilToast.show("提交完成,感谢您的反馈");
            CorrectionActivity.this.finish();
        });

        et_correction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                mContent = s.toString();
                int length = s.length();
                // The counter shows the typed length over 200, e.g. 15 characters gives "15/200";
                // an empty box shows just "200".
                if (length > 0) {
                    tv_count.setText(length + "/200");
                } else {
                    tv_count.setText("200");
                }
            }
        });


        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rv_correction.setLayoutManager(manager);
        mAdapter = new CorrectionAdapter();
        // Each type the adapter reports overwrites the last one, so the most recently bound
        // checked row wins.
        mAdapter.setCorrectionListener(errorType -> mErrorType = errorType);

        rv_correction.setAdapter(mAdapter);
        mAdapter.setData(mList);


    }

    @Override
    public Object doInBackground(int asynId, String tag) throws HttpException {
        // Runs the upload with the current fields for the UPLOAD_CORRECTION id; any other id falls
        // through to the base class.
        if (asynId == UPLOAD_CORRECTION) {
            return AxjkAction.uploadCorrection(mQuestionId, mContent, mErrorType);
        }
        return super.doInBackground(asynId, tag);
    }

    @Override
    public void onSuccess(int asynId, Object data) {
        // On a successful upload, thanks the user and closes the screen before handing off to the
        // base class.
        if (asynId == UPLOAD_CORRECTION) {
            UtilToast.show("提交完成,感谢您的反馈");
            finish();
        }
        super.onSuccess(asynId, data);
    }

    @Override
    public void onFailure(int asynId, int responseCode, Object data) {
        super.onFailure(asynId, responseCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

/*
 * Shows the regional question banks as a one-column list and opens practice for the row the user
 * taps. Two request codes drive it. The classify list is fetched on create, on pull-to-refresh and
 * on a tap of the error view. A tap on a row stores that row's id in param_classify_id and fetches
 * its question ids. doInBackground picks the server call by code, and onSuccess and onFailure
 * branch on the same code, so a new request needs a branch in each.
 */
package com.jx885.axjk.proxy.ui.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkLearnAction;
import com.jx885.axjk.proxy.http.response.QueryClassifyResponse;
import com.jx885.axjk.proxy.http.response.QueryQuestionIdResponse;
import com.jx885.axjk.proxy.model.BeanLearnClassify;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.Configure;
import com.pengl.PLRecyclerView.PLRecyclerView;
import com.pengl.PLRecyclerView.SectionItem;

import java.util.ArrayList;

public class LearnCityActivity extends BaseActivity {
    /**
     * Request codes passed to request; the same values select the branch in doInBackground,
     * onSuccess and onFailure, so the two must stay distinct.
     */
    private final int _GET_CLASSIFY = 18;
    private final int _GET_CLASSIFY_QUESTION = 28;

    private Adapter mAdapter;
    /**
     * Id of the last tapped row, written by the row click just before the question request and
     * read again by the background call and by the LearnActivity launch; a second tap before the
     * first result arrives overwrites it.
     */
    private int param_classify_id;

    public static void start(Context context) {
        Intent intent = new Intent(context, LearnCityActivity.class);
        // NEW_TASK lets start be called with a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_recyclerview);
        super.onCreate(savedInstanceState);

        setDisplayHomeAsUpEnabled();
        request(_GET_CLASSIFY);
    }

    @Override
    public void initView() {
        super.initView();
        PLRecyclerView recyclerView = findViewById(R.id.recyclerview);
        mAdapter = new Adapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapterWithLoading(mAdapter);
        // Refresh and the error view's click both rerun the classify request; onSuccess clears the
        // adapter before adding, so a repeat does not duplicate rows.
        recyclerView.setRefreshListener(() -> request(_GET_CLASSIFY));
        recyclerView.configureView(new Configure() {
            @Override
            public void configureEmptyView(@NonNull View view) {

            }

            @Override
            public void configureErrorView(@NonNull View view) {
                view.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    request(_GET_CLASSIFY);
                });
            }

            @Override
            public void configureLoadingView(@NonNull View view) {

            }

            @Override
            public void configureNoMoreView(@NonNull View view) {
                // The no-more and load-more-failed footers are hidden because no load-more
                // listener is set and the whole list arrives in one response.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void configureLoadMoreView(@NonNull View view) {

            }

            @Override
            public void configureLoadMoreFailedView(@NonNull View view) {
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public Object doInBackground(int what, String tag) throws HttpException {
        if (what == _GET_CLASSIFY) {
            return AxjkLearnAction.getClassifyByCity();
        } else if (what == _GET_CLASSIFY_QUESTION) {
            return AxjkLearnAction.queryQuestionByClassify(param_classify_id);
        } else {
            // Codes other than the two above go to the base class.
            return super.doInBackground(what, tag);
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        if (what == _GET_CLASSIFY){
            PLDialogLoad.dismiss(mContext);
            QueryClassifyResponse response = (QueryClassifyResponse) result;
            if (response.isSucc()){
                ArrayList<BeanLearnClassify> list = response.getData();
                // A null or empty list shows the empty state; the "其它" row is appended only inside
                // this branch, so it never appears alone.
                if (list!=null&&list.size()>0){
                    // trailing "other" entry (id -1) for users who need no local question bank
                    BeanLearnClassify classifyAll = new BeanLearnClassify();
                    classifyAll.setId(-1);
                    classifyAll.setTitle("其它");
                    classifyAll.setTotal(0);
                    list.add(classifyAll);
                    // Order matters: clear drops old rows, the header goes in before the data, and
                    // showNoMore ends the loading state with the hidden footer.
                    mAdapter.clear();
                    mAdapter.addHeader(new Header());
                    mAdapter.addAll(list);
                    mAdapter.showNoMore();
                }else {
                    mAdapter.showEmpty("详情请咨询客服");
                }
            }else {
                mAdapter.showError(response.getMsg());
            }
        }else if (what == _GET_CLASSIFY_QUESTION){
            PLDialogLoad.dismiss(mContext);
            QueryQuestionIdResponse response = (QueryQuestionIdResponse) result;
            if (response.isSucc()){
                // A null data object, a null list or an empty list all count as no questions, and
                // this path returns before super.onSuccess runs.
                if (response.getData()==null||response.getData().getList()==null||response.getData().getList().size()<=0){
                    UtilToast.showAlert("没有题目哟\n请咨询客服");
                    return;
                }
                // The question ids reach LearnActivity as the single string built by
                // getListToString, together with the stored classify id.
                LearnActivity.startNormalByPage(mContext,param_classify_id,response.getData().getListToString(),false);
            }else {
                UtilToast.showAlert(response.getMsg());
            }
        }

        super.onSuccess(what, result);
    }

    @Override
    public void onFailure(int what, int error, Object message) {
        // Only classify failures go to the list's error view, where a tap retries; question
        // request failures are handled by the base class.
        if (what == _GET_CLASSIFY){
            mAdapter.showError(HttpUtils.getFailureDesc(error, message));
        }else {
            super.onFailure(what, error, message);
        }
    }

    /**
     * Fixed header row inflated from its own layout; onBind has nothing to fill.
     */
    private class Header implements SectionItem {
        @NonNull
        @Override
        public View createView(@NonNull ViewGroup viewGroup) {
            return LayoutInflater.from(mContext).inflate(R.layout.listview_learn_classify_city_head, viewGroup, false);
        }

        @Override
        public void onBind() {

        }
    }

    public class Adapter extends AbstractAdapter<BeanLearnClassify, ViewHolder>{

        @Override
        protected ViewHolder onNewCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(viewGroup);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolder viewHolder, int position) {
            BeanLearnClassify classify = get(position);
            viewHolder.setData(classify);
            viewHolder.layout.setOnClickListener(v -> {
                Tracker.onClick(v);
                // The "其它" row (id -1) has no question bank, so a tap shows its description as a
                // toast instead of requesting questions.
                if (classify.getId() ==-1){
                    UtilToast.showSucc(viewHolder.desc.getText().toString());
                }else{
                    PLDialogLoad.show(mContext);
                    param_classify_id = classify.getId();
                    request(_GET_CLASSIFY_QUESTION);
                }
            });
        }
    }

    /**
     * Static, so it holds no reference to the activity; all views come from the row layout.
     */
    public static class ViewHolder extends AbstractViewHolder<BeanLearnClassify>{

        private View layout;
        private TextView city;
        private TextView desc;
        private TextView count;
        private TextView count_unit;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_learn_classify_city);
            layout = itemView.findViewById(R.id.layout);
            city = itemView.findViewById(R.id.tv_city);
            desc = itemView.findViewById(R.id.tv_desc);
            count = itemView.findViewById(R.id.tv_count);
            count_unit = itemView.findViewById(R.id.tv_count_unit);
        }

        @Override
        public void setData(BeanLearnClassify data) {
            city.setText(data.getTitle());
            // Every branch sets both text and visibility because holders are reused across rows:
            // titles containing 四川 get the province note, the "其它" row gets its own text, and any
            // other row hides the line with GONE.
            if (data.getTitle().contains("四川")){
                desc.setText("四川全省各地市均使用该题库");
                desc.setVisibility(View.VISIBLE);
            }else if (TextUtils.equals(data.getTitle(),"其它")){
                desc.setText("恭喜你不需要学习地方题库啦");
                desc.setVisibility(View.VISIBLE);
            }else {
                desc.setText("");
                desc.setVisibility(View.GONE);
            }
            // Count and its unit 题 show only when total is above zero; the "其它" row is built with
            // total 0, so it shows neither.
            if (data.getTotal()>0){
                count.setText(String.valueOf(data.getTotal()));
                count_unit.setText("题");
            }else {
                count.setText("");
                count_unit.setText("");
            }
        }
    }
}

/*
 * Lists the question classifies of one practice mode in a two-column grid and opens practice for
 * the classify the user taps. The mode comes from the TYPE extra read in initView, and
 * doInBackground uses it to pick which classify list to fetch. A tapped row's id is stored in
 * param_classify_id and reused for the question-id request. Before display, classifies of type 5
 * are per city: all but the one matching the saved city name are dropped, and the totals of the
 * kept rows are summed into the intro text.
 */
package com.jx885.axjk.proxy.ui.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkLearnAction;
import com.jx885.axjk.proxy.http.response.QueryClassifyResponse;
import com.jx885.axjk.proxy.http.response.QueryQuestionIdResponse;
import com.jx885.axjk.proxy.model.BeanLearnClassify;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.Configure;
import com.pengl.PLRecyclerView.PLRecyclerView;

import java.util.ArrayList;

public class LearnClassifyActivity extends BaseActivity {
    /**
     * Practice modes; each constant carries the title shown in the toolbar and in the intro
     * header.
     */
    public enum TYPE{
        KnowledgePoint("分类练习"),MustLearn("速成练习"),ElectLearn("选学题练习");

        private String title;
        TYPE(String str) {
            this.title = str;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Enum constants are single shared instances, so a title set here applies to every later
         * use of that mode in the process.
         */
        public void setTitle(String title) {
            this.title = title;
        }
    }
    private final int _GET_CLASSIFY = 18;
    private final int _GET_CLASSIFY_QUESTION = 28;
    private Adapter mAdapter;
    /**
     * Id of the tapped classify, set by the row click just before the question request and read by
     * doInBackground and by the LearnActivity launch.
     */
    private int param_classify_id;
    private TextView tv_intro_desc;

    private TYPE showType;

    public static void start(Context context,TYPE type) {
        Intent intent = new Intent(context, LearnClassifyActivity.class);
        // Enums are Serializable, so the constant travels as a serializable extra and initView
        // reads it back with getSerializableExtra.
        intent.putExtra("type",type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_learn_classify);
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
        request(_GET_CLASSIFY);
    }

    @Override
    public void initView() {
        super.initView();
        // The mode must be in the intent, as start puts it; doInBackground branches on showType
        // for every classify request.
        showType = (TYPE) getIntent().getSerializableExtra("type");
        setTitle(showType.getTitle());
        ((TextView)findViewById(R.id.tv_intro_title)).setText(showType.getTitle());
        tv_intro_desc = findViewById(R.id.tv_intro_desc);
        PLRecyclerView recyclerView = findViewById(R.id.recycler);
        mAdapter = new Adapter();
        // Two classifies per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.setAdapterWithLoading(mAdapter);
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
            // A mode with no branch here falls through to the base class's doInBackground.
            if (showType == TYPE.KnowledgePoint){
                return AxjkLearnAction.getClassifyByKnowledgePoint();
            }else if (showType == TYPE.MustLearn){
                return AxjkLearnAction.getClassifyByMustLearn();
            }else if (showType == TYPE.ElectLearn){
                return AxjkLearnAction.getClassifyByElectLearn();
            }
        } else if (what == _GET_CLASSIFY_QUESTION) {
            return AxjkLearnAction.queryQuestionByClassify(param_classify_id);
        }
        return super.doInBackground(what, tag);
    }

    @Override
    public void onSuccess(int what, Object result) {
        if (what == _GET_CLASSIFY){
            PLDialogLoad.dismiss(mContext);
            QueryClassifyResponse response = (QueryClassifyResponse) result;
            if (response.isSucc()){
                ArrayList<BeanLearnClassify> list = response.getData();
                if (list!=null&&list.size()>0){
                    // Worked case: rows A (type 1, total 100), B (type 5, 成都, 30), C (type 5, 北京,
                    // 40) and D (type 2, 50) with the city 北京 give listNew [A, D, C] and cTotal
                    // 190, shown as (190题).
                    String userCity = LearnPreferences.getCityName();
                    NLog.d("HYttt","当前城市:"+userCity);
                    int cTotal = 0;
                    BeanLearnClassify cityClassify = null;
                    ArrayList<BeanLearnClassify> listNew = new ArrayList<>();
                    // city classifies (type 5): keep only the one matching the user's city
                    for (BeanLearnClassify it:list){
                        if (it.getType()==5){
                            if (it.getTitle().contains(userCity)){
                                // If several city titles contain the name, the last one in the
                                // response is kept.
                                cityClassify = it;
                            }
                        }else {
                            listNew.add(it);
                            cTotal = cTotal + it.getTotal();
                        }
                    }
                    // The matched city classify is appended after every other classify, so it
                    // always sits last in the grid, and its total joins the sum only when a match
                    // was found.
                    if (cityClassify!=null){
                        NLog.d("HYttt","当前cityClassify:"+cityClassify);
                        listNew.add(cityClassify);
                        cTotal = cTotal + cityClassify.getTotal();
                    }
                    // listNew can be empty even for a non-empty response when every row is a type
                    // 5 city classify and none matches.
                    if (listNew.size()<=0){
                        mAdapter.showEmpty("详情请咨询客服");
                    }else {
                        mAdapter.clear();
                        mAdapter.addAll(listNew);
                        mAdapter.showNoMore();
                        // The summed total goes into the intro header; the toolbar keeps the mode
                        // title.
                        tv_intro_desc.setText("("+cTotal+"题)");
                    }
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
                LearnActivity.startNormalByPage(mContext,param_classify_id,response.getData().getListToString(),false);
            }else {
                UtilToast.showAlert(response.getMsg());
            }
        }
        super.onSuccess(what, result);
    }

    @Override
    public void onFailure(int what, int error, Object message) {
        if (what == _GET_CLASSIFY){
            // Only classify failures use the grid's error view, where a tap retries; question
            // request failures are handled by the base class.
            mAdapter.showError(HttpUtils.getFailureDesc(error, message));
        }else {
            super.onFailure(what, error, message);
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
                // Each tap shows a loading dialog, which onSuccess dismisses, and overwrites
                // param_classify_id before requesting, so the latest tap decides which classify is
                // queried.
                PLDialogLoad.show(mContext);
                param_classify_id = classify.getId();
                request(_GET_CLASSIFY_QUESTION);
            });
        }
    }

    /**
     * Inner holder whose layout field is read by the adapter's bind to attach the click listener.
     */
    public class ViewHolder extends AbstractViewHolder<BeanLearnClassify>{

        private View layout;
        private AppCompatImageView icon;
        private TextView tv_title;
        private TextView tv_desc;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_learn_classify);
            layout = itemView.findViewById(R.id.layout);
            icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }

        @Override
        public void setData(BeanLearnClassify data) {
            // Each bind starts a new Glide load into the reused icon view, so a recycled row shows
            // the icon of its current classify.
            Glide.with(icon.getContext()).load(data.getIcon()).into(icon);
            tv_title.setText(data.getTitle());
            // The count text is taken as formatted by the model's getTotalToString.
            tv_desc.setText(data.getTotalToString());
        }
    }

}

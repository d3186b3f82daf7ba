/*
 * Lists the students of one agent page by page, with search by name or number. start passes the
 * agent id and nick name as extras, and onCreate reads them and requests page 1. Refresh,
 * load-more, search submit and search close all go through request code 18. doInBackground fetches
 * the page given by pageNum and searchWord, and onSuccess or onFailure fills the adapter,
 * advancing pageNum after each page that is not the last. ViewHolder binds rows from BeanCustom,
 * and the adapter shows a month heading where a row's month differs from the row above.
 */
package com.jx885.axjk.proxy.ui.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AxjkGetCustomResponse;
import com.jx885.axjk.proxy.model.BeanCustom;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilTime;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.jx885.library.view.CircleImageView;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.ConfigureError;
import com.pengl.PLRecyclerView.PLRecyclerView;
import com.pengl.PLRecyclerView.SectionItem;

import java.util.List;

public class ProxyCustomActivity extends BaseActivity {

    /**
     * Passed unchanged on every page request; null when the extra is missing.
     */
    private String agentUserId;
    private Adapter mAdapter;
    /**
     * The next page to fetch, starting at 1. It is reset to 1 for refresh, search and close, and
     * raised only after a successful page that is not the last.
     */
    private int pageNum;
    /**
     * Trimmed keyword of the last submitted search, or null for the full list. It is kept across
     * load-more requests, so later pages stay filtered.
     */
    private String searchWord;

    public static void start(Context activity, String agentUserId, String agentNickName){
        Intent intent = new Intent(activity, ProxyCustomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("agentUserId", agentUserId);
        intent.putExtra("agentNickName", agentNickName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_recyclerview);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        agentUserId = getIntent().getStringExtra("agentUserId");
        String agentNickName = getIntent().getStringExtra("agentNickName");
        // getStringExtra returns null for a missing extra, and string concatenation then writes
        // the text null before the suffix.
        getSupportActionBar().setTitle(agentNickName+"的学员");
        pageNum = 1;
        request(_GET_MY_CUSTOM);
    }

    @Override
    public void initView() {
        super.initView();
        PLRecyclerView recyclerView = findViewById(R.id.recyclerview);

        mAdapter = new Adapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapterWithLoading(mAdapter);
        recyclerView.setRefreshListener(new PLRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                request(_GET_MY_CUSTOM);
            }
        });
        recyclerView.setLoadMoreListener(new PLRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more leaves pageNum alone: onSuccess already raised it after the previous
                // page, so this request asks for the next one.
                request(_GET_MY_CUSTOM);
            }
        });

        recyclerView.configureErrorView(new ConfigureError() {
            @Override
            public void configureErrorView(View errorView) {
                // Tapping the error view is only reported to the tracker. It does not retry;
                // reloading is left to pull-to-refresh.
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("姓名或号码");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A blank or whitespace-only query keeps the current searchWord and page and only
                // shows a prompt.
                if (!TextUtils.isEmpty(s.trim())) {
                    searchWord = s.trim();
                    pageNum = 1;
                    request(_GET_MY_CUSTOM);
                    Common.hideSoftInputFromWindow(ProxyCustomActivity.this);
                } else {
                    UtilToast.showAlert("请输入关键词");
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves text changes to SearchView's default handling, so the
                // list is not filtered while typing.
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Clearing the keyword and returning to page 1 reloads the unfiltered list.
                // Returning false lets SearchView also run its normal close behaviour.
                searchWord = null;
                pageNum = 1;
                request(_GET_MY_CUSTOM);
                Common.hideSoftInputFromWindow(ProxyCustomActivity.this);
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code that routes this screen's fetch through doInBackground, onSuccess and
     * onFailure. Other codes fall through to BaseActivity.
     */
    private final int _GET_MY_CUSTOM = 18;

    @Override
    public Object doInBackground(int requestCode, String url) throws HttpException {
        if (requestCode == _GET_MY_CUSTOM) {
            // Only agentUserId, searchWord and pageNum vary between calls; the other arguments are
            // fixed.
            return AxjkAction.getMyCustom(agentUserId, 0, -1, 1, searchWord, pageNum);
        } else {
            return super.doInBackground(requestCode, url);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        if (requestCode == _GET_MY_CUSTOM) {
            AxjkGetCustomResponse response = (AxjkGetCustomResponse) obj;
            if (response.isSucc()) {
                List<BeanCustom> data = response.getData();
                // On page 1 the list is rebuilt. An empty result shows the empty view and returns
                // before super.onSuccess; otherwise old rows are cleared and the notice header is
                // added once.
                if (pageNum == 1) {
                    if (data == null || data.size() == 0) {
                        mAdapter.showEmpty("没有查到该教练的有效订单");
                        return;
                    }

                    mAdapter.clear();
                    mAdapter.addHeader(new CustomHeader());
                }
                mAdapter.addAll(data);

                // The list ends when the page number equals the page count. Example: page 3 of 3
                // stops, whether 7 or 15 rows came back.
                if (response.getPage() != null
                        && response.getPage().getPageNumber() == response.getPage().getPageCount()) {
                    mAdapter.showNoMore();
                } else {
                    // A response without page info also lands here, so pageNum advances and
                    // another load-more can follow.
                    pageNum++;
                }
            } else {
                // A rejected first page shows the server's message as an error. A rejected later
                // page just ends the list and keeps the rows already shown.
                if (pageNum == 1) {
                    mAdapter.showError(response.getMsg());
                } else {
                    mAdapter.showNoMore();
                }
            }
        }
        super.onSuccess(requestCode, obj);
    }

    @Override
    public void onFailure(int requestCode, int state, Object obj) {
        if (requestCode == _GET_MY_CUSTOM) {
            if (pageNum == 1) {
                // Network failures follow the same split: an error view on page 1, an end-of-list
                // marker after that.
                mAdapter.showError(HttpUtils.getFailureDesc(state, obj));
            } else {
                mAdapter.showNoMore();
            }
            // Returning here skips BaseActivity's onFailure for this request code. onSuccess, by
            // contrast, calls super except after an empty first page.
            return;
        }
        super.onFailure(requestCode, state, obj);
    }

    /**
     * Header added above the rows on each rebuilt first page. Its text is set once in createView,
     * so onBind has nothing to do.
     */
    private class CustomHeader implements SectionItem {

        @Override
        public void onBind() {

        }

        @Override
        public View createView(ViewGroup parent) {
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.listview_custom_head, parent, false);
            tv.setText("为保障下级代理的权益，仅显示已支付的学员");
            return tv;
        }
    }

    public class Adapter extends AbstractAdapter<BeanCustom, ViewHolder> {

        @Override
        protected ViewHolder onNewCreateViewHolder(ViewGroup parent, int type) {
            return new ViewHolder(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolder holder, int position) {
            holder.setData(get(position));

            //同一个月只显示一次
            if (position <=1) {
                holder.layout_head.setVisibility(View.VISIBLE);
            }else {
                // Compares the first seven characters of createTime, so a heading appears only
                // where that prefix changes from the row above.
                if (TextUtils.equals(get(position - 1).getCreateTime().substring(0, 7), get(position).getCreateTime().substring(0, 7))) {
                    holder.layout_head.setVisibility(View.GONE);
                }else{
                    holder.layout_head.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public class ViewHolder extends AbstractViewHolder<BeanCustom> {

        /**
         * Field initializers run after the AbstractViewHolder constructor returns, so itemView is
         * already inflated from listview_proxy_custom when these lookups run.
         */
        private View layout_head = itemView.findViewById(R.id.layout_head);
        private View ic_pay_over = itemView.findViewById(R.id.ic_pay_over);
        private TextView user_name = itemView.findViewById(R.id.user_name);
        private TextView date = itemView.findViewById(R.id.date);
        private TextView month = itemView.findViewById(R.id.month);
        private TextView time = itemView.findViewById(R.id.time);
        private CircleImageView user_head = itemView.findViewById(R.id.user_head);
        private TextView tv_time_over = itemView.findViewById(R.id.tv_time_over);

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_proxy_custom);
        }

        @Override
        public void setData(BeanCustom data) {
            Glide.with(user_head.getContext())
                    .load(data.getHeadImgUrl())
                    .error(R.mipmap.ic_default_head)
                    .into(user_head);
            month.setText(UtilTime.getMonth(data.getCreateTime()));

            // createTime must be at least 16 characters long. Characters 11 to 16 give the shown
            // time; 5 to 7 and 8 to 10 give the month and day.
            time.setText(data.getCreateTime().subSequence(11, 16));
            date.setText(data.getCreateTime().subSequence(5, 7) + "月"
                    + data.getCreateTime().subSequence(8, 10) + "日");
            user_name.setText(Common.doNullStr(data.getNickName()));

            //有到期时间时显示到期时间，否则显示购买的内容
            if (TextUtils.isEmpty(data.getOnDate())) {
                // K2 is checked first, so a record flagged for both videos shows the K2 text.
                if (data.isK2VideoVip()) {
                    tv_time_over.setText("购买科二视频");
                }else if (data.isK3VideoVip()) {
                    tv_time_over.setText("购买科三视频");

                }else{
                    tv_time_over.setText("其它");
                }
            }else{
                tv_time_over.setText("到期时间："+data.getOnDate());
            }

            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not
            // the student is a VIP.
            ic_pay_over.setVisibility(data.isVip() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

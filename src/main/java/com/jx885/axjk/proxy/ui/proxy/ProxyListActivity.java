/*
 * Lists BeanCustom records from AxjkAction.getMyCustom in a paged, pull-to-refresh list that can
 * be narrowed by a search term. Every trigger (creation, refresh, tapping the error view, search
 * submit, search close and load-more) calls request(_GET_MY_CUSTOM). That request runs
 * doInBackground and then onSuccess or onFailure. The fields searchWord and pageNum are the shared
 * state: triggers set them before requesting, doInBackground reads them when it runs, and
 * onSuccess moves pageNum forward after each page that is not the last. The adapter groups rows
 * under a month header, shown whenever a record's date prefix differs from the row above.
 */
package com.jx885.axjk.proxy.ui.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AxjkGetCustomResponse;
import com.jx885.axjk.proxy.model.BeanCustom;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.ui.view.ViewEmptyHelp;
import com.jx885.library.dialog.PLDialogSucc;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilTime;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.jx885.library.view.CircleImageView;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.Configure;
import com.pengl.PLRecyclerView.PLRecyclerView;

import java.util.List;

public class ProxyListActivity extends BaseActivity {
    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the activity can also be started from a context that is not
     * an Activity, such as the application context.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, ProxyListActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    private Adapter mAdapter;
    private ViewEmptyHelp mViewEmptyHelp;
    /**
     * Current search term; null or empty means no filter. It is set trimmed on submit and cleared
     * on close, and it is read by doInBackground, by the empty-view setup and by the empty
     * message.
     */
    private String searchWord;
    /**
     * Next page to request, counting from 1. Every fresh load resets it to 1, and only onSuccess
     * raises it, after a page that is not the last, so load-more asks for the page after the last
     * one received.
     */
    private int pageNum;
    /**
     * Single action id carried through request, doInBackground, onSuccess and onFailure; any other
     * id falls through to the base class.
     */
    private final int _GET_MY_CUSTOM = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_recyclerview_help);
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
        pageNum = 1;
        // First load: page 1 with no search term, since searchWord is still null.
        request(_GET_MY_CUSTOM);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewEmptyHelp != null) mViewEmptyHelp.releaseMediaPlayer();
    }

    @Override
    public void initView() {
        super.initView();

        PLRecyclerView recyclerView = findViewById(R.id.recyclerview);
        mAdapter = new Adapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapterWithLoading(mAdapter);
        // Pull-to-refresh restarts at page 1 but keeps the current search term.
        recyclerView.setRefreshListener(() -> {
            pageNum = 1;
            request(_GET_MY_CUSTOM);
        });
        // Load-more does not reset anything; it asks for pageNum as the last onSuccess left it.
        recyclerView.setLoadMoreListener(() -> request(_GET_MY_CUSTOM));
        recyclerView.configureView(new Configure() {
            @Override
            public void configureEmptyView(View view) {
                // Kept in a field so onDestroy can release its media player; it stays null until
                // this method runs.
                mViewEmptyHelp = view.findViewById(R.id.mViewEmptyHelp);
                View tv_content = view.findViewById(R.id.tv_content);
                // While a search is active, only the plain text view shows. Without a search, the
                // help view is filled with audio, example text, example image and a share button
                // instead.
                if (!TextUtils.isEmpty(searchWord)) {
                    mViewEmptyHelp.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                } else {
                    tv_content.setVisibility(View.GONE);
                    mViewEmptyHelp.setHelpAudio(R.raw.guide_10_agent);
                    mViewEmptyHelp.setHelpExampleText("\u5F53\u60A8\u6709\u4E0B\u7EA7\u4EE3\u7406\u65F6\uFF0C\u4F1A\u50CF\u8FD9\u6837\u663E\u793A\u5662");
                    mViewEmptyHelp.setHelpExampleImage(AxjkUtils.helpEmptyImage.agent.getImageUrl());
                    mViewEmptyHelp.setBtnShareText("\u63A8\u8350\u7ED9\u6559\u7EC3");
                    mViewEmptyHelp.setShareOnClickListener(v -> {
                        Tracker.onClick(v);
                        AxjkUtils.shareToCoach(mContext);
                    });
                }
            }

            @Override
            public void configureLoadingView(View view) {
            }

            @Override
            public void configureErrorView(View view) {
                // Tapping the error view retries from page 1 with the current search term.
                view.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    pageNum = 1;
                    request(_GET_MY_CUSTOM);
                });
            }

            @Override
            public void configureLoadMoreView(View view) {
            }

            @Override
            public void configureLoadMoreFailedView(View view) {
            }

            @Override
            public void configureNoMoreView(View view) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setQueryHint("\u59d3\u540d\u6216\u53f7\u7801");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A query that is empty after trimming only raises an alert and sends no request.
                // A valid query is stored trimmed, restarts paging at page 1 and hides the
                // keyboard.
                if (!TextUtils.isEmpty(query.trim())) {
                    searchWord = query.trim();
                    pageNum = 1;
                    request(_GET_MY_CUSTOM);
                    Common.hideSoftInputFromWindow(ProxyListActivity.this);
                } else {
                    UtilToast.showAlert("\u8BF7\u8F93\u5165\u5173\u952E\u8BCD");
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false keeps the default behaviour, so typing alone never starts a
                // search.
                return false;
            }
        });
        // Closing the search drops the filter and reloads page 1. Returning false lets the
        // SearchView also run its default close handling.
        searchView.setOnCloseListener(() -> {
            searchWord = null;
            pageNum = 1;
            request(_GET_MY_CUSTOM);
            Common.hideSoftInputFromWindow(ProxyListActivity.this);
            return false;
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Object doInBackground(int actionId, String param) throws HttpException {
        switch (actionId) {
            case _GET_MY_CUSTOM:
                // searchWord and pageNum are read when this background call runs, not when request
                // was called; the other arguments are fixed values passed unchanged.
                return AxjkAction.getMyCustom(null, 1, -1, -1, searchWord, pageNum);
        }
        return super.doInBackground(actionId, param);
    }

    @Override
    public void onSuccess(int actionId, Object result) {
        switch (actionId) {
            case _GET_MY_CUSTOM:
                // 处理成功返回
                AxjkGetCustomResponse response = (AxjkGetCustomResponse) result;
                if (response.isSucc()) {
                    // 成功
                    List<BeanCustom> data = response.getData();
                    // On page 1, an empty result shows the empty state and returns early. Its
                    // message includes the search term when one is set. This skips both
                    // super.onSuccess and the pageNum change. A non-empty page 1 clears the old
                    // rows first, so refreshes and new searches replace the list.
                    if (pageNum == 1) {
                        if (data == null || data.size() == 0) {
                            if (TextUtils.isEmpty(searchWord)) {
                                mAdapter.showEmpty("你还没有下级教练哟~");
                            } else {
                                mAdapter.showEmpty("没有找到" + searchWord + "用户哟~");
                            }
                            return;
                        }
                        mAdapter.clear();
                    }

                    // Pages after the first are appended after the rows already shown.
                    mAdapter.addAll(data);

                    // Paging stops when the server's page number equals its page count. For
                    // example, page 3 of 3 stops whether 12 or 15 rows came back. A response
                    // without page info advances pageNum and allows one more request.
                    if (response.getPage() != null && response.getPage().getPageNumber() == response.getPage().getPageCount()) {
                        mAdapter.showNoMore();
                    } else pageNum++;
                } else {
                    // A failure reported by the server shows the error view only on page 1; on
                    // later pages the loaded rows stay and the list is marked as ending.
                    if (pageNum == 1) mAdapter.showError(response.getMsg());
                    else mAdapter.showNoMore();
                }
                break;
        }
        super.onSuccess(actionId, result);
    }

    @Override
    public void onFailure(int actionId, int errorNo, Object errorObj) {
        switch (actionId) {
            case _GET_MY_CUSTOM:
                // Same split as a server-reported failure, with the description from
                // HttpUtils.getFailureDesc. pageNum is left unchanged.
                if (pageNum == 1) mAdapter.showError(HttpUtils.getFailureDesc(errorNo, errorObj));
                else mAdapter.showNoMore();
                break;
            default:
                super.onFailure(actionId, errorNo, errorObj);
        }
    }

    /**
     * Binds each record and decides whether that row's month header is visible.
     */
    public class Adapter extends AbstractAdapter<BeanCustom, ViewHolder> {
        @Override
        protected ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolder holder, int position) {
            BeanCustom bc = get(position);
            holder.setData(bc);
            // 新的一月开始
            if (position == 0) {
                // The first row always opens a group.
                holder.layout_head.setVisibility(View.VISIBLE);
            } else {
                BeanCustom _bc = get(position - 1);
                // Compares the first seven characters of both createTime values, the yyyy-MM part
                // under the yyyy-MM-dd HH:mm layout that setData's indices assume. If a row's
                // prefix matches the row above, its header is hidden. If the prefix differs, the
                // row starts a new group and shows the header. Both strings need at least seven
                // characters.
                if (TextUtils.equals(_bc.getCreateTime().substring(0, 7), bc.getCreateTime().substring(0, 7))) {
                    holder.layout_head.setVisibility(View.GONE);
                } else {
                    holder.layout_head.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * One listview_proxy row: layout_head is the month header the adapter toggles, and layout_main
     * is the tappable body.
     */
    public class ViewHolder extends AbstractViewHolder<BeanCustom> {
        private View layout_head;
        private View layout_main;

        private TextView user_name;
        private TextView date;
        private TextView month;
        private TextView phone;
        private TextView status;
        private TextView time;
        private CircleImageView user_head;
        private Button btn_detail;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_proxy);

            layout_head = itemView.findViewById(R.id.layout_head);
            layout_main = itemView.findViewById(R.id.layout_main);

            user_name = itemView.findViewById(R.id.user_name);
            date = itemView.findViewById(R.id.date);
            month = itemView.findViewById(R.id.month);
            phone = itemView.findViewById(R.id.phone);
            status = itemView.findViewById(R.id.status);
            time = itemView.findViewById(R.id.time);
            user_head = itemView.findViewById(R.id.user_head);
            btn_detail = itemView.findViewById(R.id.btn_detail);
        }

        @Override
        public void setData(BeanCustom bc) {
            // Loads the avatar with Glide and falls back to the default head image when the load
            // fails.
            Glide.with(user_head.getContext()).load(bc.getHeadImgUrl()).error(R.mipmap.ic_default_head).into(user_head);
            month.setText(UtilTime.getMonth(bc.getCreateTime()));
            // Characters 11 to 16 give HH:mm, and 5 to 7 and 8 to 10 give month and day.
            // createTime must therefore follow a yyyy-MM-dd HH:mm layout at least 16 characters
            // long.
            time.setText(bc.getCreateTime().subSequence(11, 16));
            date.setText(bc.getCreateTime().subSequence(5, 7) + "\u6708" + bc.getCreateTime().subSequence(8, 10) + "\u65E5");
            user_name.setText(Common.doNullStr(bc.getNickName()));
            phone.setText(bc.getPhone());

            // A positive order count gives the status the btn_r4_weixin background and shows the
            // detail button. Zero or below gives the btn_r4_orange background and hides the
            // button.
            if (bc.getOrderCount() > 0) {
                status.setText("有效代理");
                status.setBackgroundResource(R.drawable.btn_r4_weixin);
                btn_detail.setVisibility(View.VISIBLE);
            } else {
                status.setText("暂未推广");
                status.setBackgroundResource(R.drawable.btn_r4_orange);
                btn_detail.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so a recycled holder always acts on the
            // record currently bound to it.
            layout_main.setOnClickListener(v -> {
                Tracker.onClick(v);
                final String _phone = bc.getPhone();
                // With no phone number only a toast appears. Otherwise the dialog gets the phone
                // for both of its phone arguments, together with the flag from
                // StaticParamPreferences.isUseWeixin().
                if (TextUtils.isEmpty(_phone)) {
                    UtilToast.showInfo("\u8BE5\u7528\u6237\u6CA1\u6709\u63D0\u4EA4\u53F7\u7801");
                } else {
                    new PLDialogSucc(ProxyListActivity.this).showAddWeixinAndCall("\u5FAE\u4FE1\u53F7\u5DF2\u590D\u5236", "\u60A8\u53EF\u4EE5\u53BB\u5FAE\u4FE1\u627E\u5230\u8BE5\u597D\u53CB\uFF0C\u4E5F\u53EF\u4EE5\u76F4\u63A5\u7535\u8BDD\u8054\u7CFB\u3002", "去微信查找该好友", _phone, _phone, StaticParamPreferences.isUseWeixin(), false);
                }
            });
            btn_detail.setOnClickListener(v -> {
                Tracker.onClick(v);
                // Checks the order count again, even though the button is hidden when it is not
                // positive, then opens ProxyCustomActivity with this record's user id and
                // nickname.
                if (bc.getOrderCount() > 0) {
                    ProxyCustomActivity.start(ProxyListActivity.this, bc.getUserId(), bc.getNickName());
                }
            });
        }
    }
}

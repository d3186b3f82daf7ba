/*
 * Shows the user's cash-out records as a paged list with pull-to-refresh and load-more. First
 * load, refresh and load-more set pageNum (and refresh also sets isForce), then call
 * httpGetCashDetail. Its callback parses the reply into a CashDetailsDto, replaces or extends the
 * adapter rows, and moves pageNum forward only after a full page. The doInBackground, onSuccess
 * and onFailure overrides form a second path through BaseFragment, keyed by request code, that
 * reads the same paging fields. Adapter binds each BeanCashRecord through ViewHolderCashRecord and
 * alternates the row backgrounds.
 */
package com.jx885.axjk.proxy.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.AppHelper;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AxjkCashRecordCResponse;
import com.jx885.axjk.proxy.model.BeanCashRecord;
import com.jx885.axjk.proxy.model.bodydto.CashDetailsDto;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.view.BaseFragment;
import com.jx885.library.view.CircleImageView;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.ConfigureError;
import com.pengl.PLRecyclerView.PLRecyclerView;

import java.util.List;

/**
 * 提现明细
 */

public class CashRecordListFragment extends BaseFragment {

    /**
     * Built in onCreateView and written by every result callback; the first request is only sent
     * from onActivityCreated, after the view exists.
     */
    private Adapter mAdapter;

    /**
     * Request code that doInBackground and onSuccess match to pick this screen's background
     * request; other codes go on to BaseFragment.
     */
    private final int _getTXDetail = 18;

    /**
     * 1-based page to request next; reset to 1 on first load and on refresh, and incremented only
     * when a page came back full.
     */
    private int pageNum;
    /**
     * Rows per page sent to the server, and also the test for whether more pages exist: a reply of
     * 15 rows advances pageNum, while 14 rows shows the no-more footer.
     */
    private int pageSize = 15;
    /**
     * Passed to AxjkAction.getCashRecord on the background path; first load sets it false and
     * pull-to-refresh sets it true.
     */
    private boolean isForce;

    public CashRecordListFragment() {
    }

    /**
     * Creates the fragment with an empty argument bundle; nothing is read back from it in this
     * class.
     */
    public static CashRecordListFragment newInstance() {
        CashRecordListFragment fragment = new CashRecordListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        PLRecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
        mAdapter = new Adapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapterWithLoading(mAdapter);
        recyclerView.setRefreshListener(new PLRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success callback clear the old rows before adding
                // the fresh first page.
                pageNum = 1;
                isForce = true;
                httpGetCashDetail();
            }
        });
        recyclerView.setLoadMoreListener(new PLRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends the current pageNum, which the last full page has already
                // advanced.
                httpGetCashDetail();
            }
        });
        recyclerView.configureErrorView(new ConfigureError() {
            @Override
            public void configureErrorView(View errorView) {
                // Clicking the error view only reports the click to the Tracker hook; nothing here
                // sends the request again.
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                    }
                });

            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageNum = 1;
        isForce = false;
        httpGetCashDetail();
    }

    /**
     * Requests page pageNum of pageSize rows. A non-empty list replaces the rows on page 1 and is
     * appended on later pages; a short list ends paging. An empty list shows the empty state on
     * page 1 and the footer after that. A reply that does not parse shows an error on page 1 and
     * the footer after that. Example: pageNum 2 with 15 rows appends them and sets pageNum to 3.
     */
    private void httpGetCashDetail() {
        HttpRequest.getInstance().httpCashOutDetail(pageNum, pageSize, new ApiInter.OnRequestListener() {
            @Override
            public void onError(String errorMsg) {
                // Dismisses any loading dialog on mContext and puts the list into its error state
                // with the message, whatever the page.
                PLDialogLoad.dismiss(mContext);
                mAdapter.showError(errorMsg);
            }

            @Override
            public void onSuccess(String t) {
                // Converts the reply text to a CashDetailsDto; a null result takes the error or
                // no-more branch further down.
                CashDetailsDto dto = AppHelper.httpRequest(t, CashDetailsDto.class);
                if (dto != null) {
                    List<BeanCashRecord> data = dto.getRecords();
                    if (data != null && data.size() > 0) {
                        // Clearing only on page 1 is what lets refresh replace the rows while
                        // load-more appends to them.
                        if (pageNum == 1) {
                            mAdapter.clear();
                        }
                        mAdapter.addAll(data);
                        if (data.size() < pageSize) {
                            mAdapter.showNoMore();
                        } else {
                            pageNum++;
                        }
                    } else {
                        if (pageNum == 1) {
                            mAdapter.showEmpty();
                        } else {
                            mAdapter.showNoMore();
                        }
                    }
                } else {
                    if (pageNum == 1) {
                        mAdapter.showError("网络异常");
                    } else {
                        mAdapter.showNoMore();
                    }
                }
            }
        });
    }

    /**
     * Background step for this screen's request code: builds the cash-record request for the
     * current pageNum, forced when isForce is set.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == _getTXDetail) {
            return AxjkAction.getCashRecord(pageNum, isForce);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // If the reply succeeds but page 1 has no rows, the empty state is shown and the method
        // returns before super.onSuccess. Otherwise rows are replaced or appended. A failed reply
        // shows its message on page 1 and the footer on later pages.
        if (requestCode == _getTXDetail) {
            AxjkCashRecordCResponse response = (AxjkCashRecordCResponse) result;
            if (response.isSucc()) {
                List<BeanCashRecord> data = response.getData();
                if (pageNum == 1) {
                    if (data == null || data.size() == 0) {
                        mAdapter.showEmpty();
                        return;
                    } else {
                        mAdapter.clear();
                    }
                }
                mAdapter.addAll(data);
                // The end of the list is reached when the page number equals the page count;
                // otherwise pageNum advances.
                if (response.getPage() != null && response.getPage().getPageNumber() == response.getPage().getPageCount()) {
                    mAdapter.showNoMore();
                } else {
                    pageNum++;
                }
            } else {
                if (pageNum == 1) {
                    mAdapter.showError(response.getMsg());
                } else {
                    mAdapter.showNoMore();
                }
            }
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        // Shows the HttpUtils failure text on any page after dismissing the loading dialog.
        PLDialogLoad.dismiss(mContext);
        mAdapter.showError(HttpUtils.getFailureDesc(errorCode, result));
    }

    public class Adapter extends AbstractAdapter<BeanCashRecord, ViewHolderCashRecord> {

        @Override
        protected ViewHolderCashRecord onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolderCashRecord(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolderCashRecord holder, int position) {
            holder.setData(get(position));
            // Even positions get list_selector_item1 and odd ones get list_selector_item2, so rows
            // 0, 2 and 4 share one background.
            if (position % 2 == 0) {
                holder.layout.setBackgroundResource(R.drawable.list_selector_item1);
            } else {
                holder.layout.setBackgroundResource(R.drawable.list_selector_item2);
            }
        }
    }

    /**
     * Row view for one record, inflated from listview_details_out; layout is package-visible so
     * the adapter can set the alternating background.
     */
    public class ViewHolderCashRecord extends AbstractViewHolder<BeanCashRecord> {
        private CircleImageView user_head;
        private TextView info_title;
        private TextView info_time;
        private TextView info_money;
        private TextView info_money_status;
        private TextView info_reason;
        View layout;

        ViewHolderCashRecord(ViewGroup parent) {
            super(parent, R.layout.listview_details_out);
            layout = itemView.findViewById(R.id.layout);
            user_head = itemView.findViewById(R.id.user_head);
            info_title = itemView.findViewById(R.id.info_title);
            info_time = itemView.findViewById(R.id.info_time);
            info_money = itemView.findViewById(R.id.info_money);
            info_money_status = itemView.findViewById(R.id.info_money_status);
            info_reason = itemView.findViewById(R.id.info_reason);
        }

        @Override
        public void setData(BeanCashRecord data) {
            // Every row shows the signed-in user's avatar from UserPreferences rather than an
            // image from the record, and falls back to the default head if the load fails.
            Glide.with(user_head.getContext())
                    .load(UserPreferences.getAvatarUrl())
                    .error(R.mipmap.ic_default_head)
                    .into(user_head);
            info_title.setText(data.getTitle());
            info_time.setText(data.getCreateTime());
            // Shown as a withdrawal: a minus sign, the getPutCashMoney value and the suffix
            // literal; for example, 50 becomes "-50" followed by the suffix.
            info_money.setText("-" + data.getPutCashMoney() + "元");
            info_money_status.setText(data.getPutCashState());
            // Only an exact match with the settled-state literal gets muted status text and a
            // green amount; any other state, null included, turns both red.
            if (TextUtils.equals(data.getPutCashState(), "已到账")) {
                info_money_status.setTextColor(getResources().getColor(R.color.text_third));
                info_money.setTextColor(getResources().getColor(R.color.colorGreen));
            } else {
                info_money_status.setTextColor(getResources().getColor(R.color.colorRed));
                info_money.setTextColor(getResources().getColor(R.color.colorRed));
            }
            // Clearing the text and hiding the view when the reason is null or empty keeps a
            // recycled holder from showing an earlier row's reason.
            if (!TextUtils.isEmpty(data.getReason())) {
                info_reason.setText(data.getReason());
                info_reason.setVisibility(View.VISIBLE);
            } else {
                info_reason.setText("");
                info_reason.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows the user's income entries (BeanOrder rows) as a paged list with pull-to-refresh and
 * load-more. First load, refresh and load-more set pageNum and isForce, then call getListInfo. Its
 * listener replaces or appends adapter rows and moves pageNum forward only after a full page of
 * pageSize rows. The doInBackground, onSuccess and onFailure overrides give BaseFragment a second
 * path, keyed by request code, that reads the same paging fields and asks AxjkAction.getMyOrder
 * for the orders. Unlike the cash list, errors after page 1 show the no-more footer instead of the
 * error state.
 */
package com.jx885.axjk.proxy.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AxjkGetOrderResponse;
import com.jx885.axjk.proxy.model.BeanOrder;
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
 * 收入明细
 */

public class IncomeListFragment extends BaseFragment {

    /**
     * Built in onCreateView; every result callback writes to it.
     */
    private Adapter mAdapter;

    /**
     * Request code that doInBackground and onSuccess match; any other code is passed to
     * BaseFragment.
     */
    private final int _getSRDetail = 18;

    /**
     * Forwarded to getMyOrder on the background path; true after pull-to-refresh, false after
     * first load and load-more.
     */
    private boolean isForce;
    /**
     * 1-based page to request next; reset to 1 on first load and on refresh, and incremented only
     * after a page with at least pageSize rows.
     */
    private int pageNum;
    /**
     * Page size sent to the server and used as the end-of-data test: 15 rows keep paging, while
     * anything fewer shows the footer.
     */
    private int pageSize = 15;

    public IncomeListFragment() {
    }

    /**
     * Creates the fragment with an empty argument bundle; nothing is read back from it here.
     */
    public static IncomeListFragment newInstance() {
        IncomeListFragment fragment = new IncomeListFragment();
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
                // Restarting at page 1 makes the listener clear the old rows before adding the new
                // first page.
                pageNum = 1;
                isForce = true;
                getListInfo();
            }
        });
        recyclerView.setLoadMoreListener(new PLRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more clears any isForce left by an earlier refresh and keeps pageNum, which
                // the last full page already advanced.
                isForce = false;
                getListInfo();
            }
        });
        recyclerView.configureErrorView(new ConfigureError() {
            @Override
            public void configureErrorView(View errorView) {
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The error view's click only goes to the Tracker hook; nothing here sends
                        // the request again.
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
        getListInfo();
    }

    /**
     * Example: page 1 returns 15 rows, so the list is replaced and pageNum becomes 2. Page 2 then
     * returns 6 rows, so they are appended, the footer appears and pageNum stays at 2.
     */
    private void getListInfo() {
        HttpRequest.getInstance().httpGetCoachIncomeDetail(pageNum, pageSize, new ApiInter.OnObjectListener() {
            @Override
            public void onError(String errorMsg) {
                // An error on page 1 puts the whole list into the error state; on later pages it
                // shows the no-more footer instead.
                if (pageNum == 1) {
                    mAdapter.showError(errorMsg);
                } else {
                    mAdapter.showNoMore();
                }
            }

            @Override
            public void onSuccess(Object t) {
                // The listener hands back an untyped object that is cast unchecked to a list of
                // BeanOrder; a null or empty list goes to the empty or no-more branch.
                List<BeanOrder> data = (List<BeanOrder>) t;
                if (data != null && data.size() > 0) {
                    // Clearing only for page 1 is what makes refresh replace the rows and
                    // load-more append.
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
            }
        });
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Background step for this request code: fetches orders for the current pageNum, forced
        // when isForce is set.
        if (requestCode == _getSRDetail) {
            return AxjkAction.getMyOrder(-1, pageNum, isForce);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // If the reply succeeds but page 1 has no rows, the empty state is shown and the method
        // returns before super.onSuccess. Otherwise paging ends once the server's page number
        // reaches its page count. A failed reply shows its message only on page 1.
        if (requestCode == _getSRDetail) {
            AxjkGetOrderResponse response = (AxjkGetOrderResponse) result;
            if (response.isSucc()) {
                List<BeanOrder> data = response.getData();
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
        // Dismisses the loading dialog. The failure text is shown only on page 1; later pages just
        // end paging.
        PLDialogLoad.dismiss(mContext);
        if (pageNum == 1) {
            mAdapter.showError(HttpUtils.getFailureDesc(errorCode, result));
        } else {
            mAdapter.showNoMore();
        }
    }

    public class Adapter extends AbstractAdapter<BeanOrder, ViewHolderIncome> {

        @Override
        protected ViewHolderIncome onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolderIncome(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolderIncome holder, int position) {
            holder.setData(get(position));
            // Even positions use list_selector_item1 and odd ones use list_selector_item2, giving
            // alternating row backgrounds.
            if (position % 2 == 0) {
                holder.layout.setBackgroundResource(R.drawable.list_selector_item1);
            } else {
                holder.layout.setBackgroundResource(R.drawable.list_selector_item2);
            }
        }
    }

    /**
     * Row view for one income entry, inflated from listview_details_in; layout is package-visible
     * so the adapter can set its background.
     */
    public class ViewHolderIncome extends AbstractViewHolder<BeanOrder> {
        private CircleImageView user_head;
        private TextView info_title;
        private TextView info_time;
        private TextView info_name;
        private TextView info_money;
        View layout;

        ViewHolderIncome(ViewGroup parent) {
            super(parent, R.layout.listview_details_in);

            layout = itemView.findViewById(R.id.layout);
            user_head = itemView.findViewById(R.id.user_head);
            info_title = itemView.findViewById(R.id.info_title);
            info_time = itemView.findViewById(R.id.info_time);
            info_name = itemView.findViewById(R.id.info_name);
            info_money = itemView.findViewById(R.id.info_money);
        }

        @Override
        public void setData(BeanOrder data) {
            // Each row loads the beneficiary's avatar and falls back to the default head if the
            // load fails.
            Glide.with(user_head.getContext())
                    .load(data.getBeneficiaryUserHead())
                    .error(R.mipmap.ic_default_head)
                    .into(user_head);
            info_name.setText(data.getBeneficiaryUserName());
            info_title.setText(data.getOrderType());
            info_time.setText(data.getCreateTime());
            // Income is shown with a plus sign and the suffix literal; a share of 12.5 appears as
            // "+12.5" followed by the suffix.
            info_money.setText("+" + data.getShareMoney() + "元");
        }
    }
}

/*
 * Lists refund records page by page in a PLRecyclerView with refresh, load-more, empty and error
 * states. Refresh and the first load set pageNum to 1 and request a page through
 * AxjkAction.queryRefund. Each successful page is appended, or replaces the list when it is page
 * 1, and pageNum advances until the returned page info reports the last page. Each row shows the
 * user's avatar and name, the creation time, the total amount with a state label, and the coach
 * and platform amounts.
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
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.RefundResponse;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.view.BaseFragment;
import com.jx885.library.view.CircleImageView;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.ConfigureError;
import com.pengl.PLRecyclerView.PLRecyclerView;

import java.util.List;

public class RefundFragment extends BaseFragment {

    private Adapter mAdapter;
    /**
     * Next page to fetch. Refresh and the first load set it to 1, and it rises by one after each
     * page that is not the last. The callbacks also use it to tell a first-page failure from a
     * later one.
     */
    private int pageNum;

    public static RefundFragment newInstance() {
        RefundFragment fragment = new RefundFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_recyclerview, container, false);


        PLRecyclerView mRecyclerView = contentView.findViewById(R.id.recyclerview);
        mAdapter = new RefundFragment.Adapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapterWithLoading(mAdapter);
        mRecyclerView.setRefreshListener(new PLRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                request(_GET_REFUND);
            }
        });
        // Load-more leaves pageNum alone and fetches whatever page the last success advanced to.
        mRecyclerView.setLoadMoreListener(new PLRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                request(_GET_REFUND);
            }
        });

        mRecyclerView.configureErrorView(new ConfigureError() {
            @Override
            public void configureErrorView(View errorView) {
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                    }
                });
            }
        });

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load happens here, after onCreateView has created the adapter that the
        // response fills.
        pageNum = 1;
        request(_GET_REFUND);

    }

    private final int _GET_REFUND = 0x12;

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case _GET_REFUND:
                return AxjkAction.queryRefund(pageNum);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {

        switch (requestCode) {
            case _GET_REFUND:
                RefundResponse response = (RefundResponse) obj;
                // Only errcode 0 counts as success; any other value is handled as a rejected page
                // below.
                if (response.getErrcode() == 0) {

                    List<RefundResponse.DataBean> data = response.getData();

                    // An empty first page shows the empty view and returns. A non-empty first page
                    // clears earlier rows, so a refresh replaces them.
                    if (pageNum == 1) {
                        if (data == null || data.size() == 0) {
                            mAdapter.showEmpty();
                            return;
                        }
                        mAdapter.clear();
                    }
                    mAdapter.addAll(data);

                    // The list stops once the returned page number reaches or passes the page
                    // count, whatever the number of rows on that page.
                    if (response.getPage() != null && response.getPage().getPageNum() >= response.getPage().getPageCount()) {
                        mAdapter.showNoMore();
                    } else {
                        pageNum++;
                    }

                } else {
                    // A rejected first page shows the server message as an error screen; a
                    // rejected later page only ends the list.
                    if (pageNum == 1) {
                        mAdapter.showError(response.getMsg());
                    } else {
                        mAdapter.showNoMore();
                    }
                }
                break;
        }
        super.onSuccess(requestCode, obj);
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object msgObj) {
        // Chooses by pageNum alone: an error screen when nothing has loaded yet, otherwise a
        // no-more footer that keeps the loaded rows.
        if (pageNum == 1) {
            mAdapter.showError(HttpUtils.getFailureDesc(errorCode, msgObj));
        } else {
            mAdapter.showNoMore();
        }
    }

    /**
     * Static, unlike the order list adapter, because refund rows depend on no fragment state.
     */
    public static class Adapter extends AbstractAdapter<RefundResponse.DataBean, ViewHolderRefund> {

        @Override
        protected ViewHolderRefund onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolderRefund(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolderRefund holder, int position) {
            holder.setData(get(position));
        }
    }

    public static class ViewHolderRefund extends AbstractViewHolder<RefundResponse.DataBean> {

        private CircleImageView user_head;
        private TextView itemRefund_name;
        private TextView itemRefund_time;
        private TextView itemRefund_allMoney;
        private TextView itemRefund_coachMoney;
        private TextView itemRefund_platformMoney;

        ViewHolderRefund(ViewGroup parent) {
            super(parent, R.layout.item_refund);

            user_head = itemView.findViewById(R.id.itemRefund_head);
            itemRefund_name = itemView.findViewById(R.id.itemRefund_name);
            itemRefund_time = itemView.findViewById(R.id.itemRefund_time);
            itemRefund_allMoney = itemView.findViewById(R.id.itemRefund_allMoney);
            itemRefund_coachMoney = itemView.findViewById(R.id.itemRefund_coachMoney);
            itemRefund_platformMoney = itemView.findViewById(R.id.itemRefund_platformMoney);
        }

        @Override
        public void setData(RefundResponse.DataBean refund) {

            Glide.with(user_head.getContext()).load(refund.getUserHeadImg())
                    .error(R.mipmap.ic_default_head)
                    .into(user_head);

            itemRefund_name.setText(refund.getUserNickName());

            itemRefund_time.setText(refund.getCreateTime());

            int state = refund.getState();//退款状态：0申请中1已退款2已拒绝

            // Each of the three listed states puts its label before the amount; for example, state
            // 1 with money 20 shows 已退款20元.
            if (state == 0) {
                itemRefund_allMoney.setText("申请中" + refund.getMoney() + "元");
            } else if (state == 1) {
                itemRefund_allMoney.setText("已退款" + refund.getMoney() + "元");
            } else if (state == 2) {
                itemRefund_allMoney.setText("已拒绝" + refund.getMoney() + "元");
            }
            // The coach and platform amounts get the 元 suffix whatever the state.
            itemRefund_coachMoney.setText(refund.getCoachMoney() + "元");
            itemRefund_platformMoney.setText(refund.getSystemMoney() + "元");
        }
    }

}

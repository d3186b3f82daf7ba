/*
 * Loads pages of orders for one of two list modes and shows them in a PLRecyclerView with
 * pull-to-refresh, load-more, empty and error views. The mode comes from the showType argument: 1
 * lists orders and opens a detail dialog on tap, while 2 uses another row layout that also shows
 * the buyer's parent user and opens that user's page. pageNum and isForce are shared between the
 * listeners and the request callbacks. getData resets them for a first page, load-more clears
 * isForce, and a successful response either advances pageNum or ends the list. A month header is
 * shown only on rows where the month changes from the previous row.
 */
package com.jx885.axjk.proxy.ui.order;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AxjkGetOrderResponse;
import com.jx885.axjk.proxy.model.BeanOrder;
import com.jx885.axjk.proxy.model.BeanOrderParentUser;
import com.jx885.axjk.proxy.ui.dialog.DialogOrderShow;
import com.jx885.axjk.proxy.ui.proxy.ProxyCustomActivity;
import com.jx885.axjk.proxy.ui.view.ViewEmptyHelp;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilTime;
import com.jx885.library.view.BaseFragment;
import com.jx885.library.view.CircleImageView;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.Configure;
import com.pengl.PLRecyclerView.PLRecyclerView;

import java.util.List;

public class OrderListFragment extends BaseFragment {

    /**
     * Either 1 or 2, read from the arguments in onCreateView before the adapter creates any
     * holder, because holders choose their layout and bindings from it.
     */
    private int showType;
    private Adapter mAdapter;
    /**
     * Next page to request. A value of 1 means the coming response replaces the list, and the
     * callbacks use it to choose between an error screen and a no-more footer.
     */
    private int pageNum;
    /**
     * Passed through to AxjkAction.getMyOrder; it is true for a first-page load or refresh and
     * false for load-more.
     */
    private boolean isForce;
    private ViewEmptyHelp mViewEmptyHelp;

    public static OrderListFragment newInstance(int showType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("showType", showType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_recyclerview_help, container, false);

        // Falls back to mode 1 when the argument is missing.
        showType = getArguments().getInt("showType", 1);
        PLRecyclerView mRecyclerView = contentView.findViewById(R.id.recyclerview);
        mAdapter = new Adapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapterWithLoading(mAdapter);
        mRecyclerView.setRefreshListener(() -> getData());
        // Load-more keeps the current pageNum, which the last successful page has already
        // advanced.
        mRecyclerView.setLoadMoreListener(() -> {
            isForce = false;
            request(_GET_MY_ORDER);
        });

        mRecyclerView.configureView(new Configure() {
            @Override
            public void configureLoadMoreFailedView(View headerView) {

            }

            @Override
            public void configureErrorView(View errorView) {
                errorView.setOnClickListener((v) -> {
                    Tracker.onClick(v);
                    getData();
                });
            }

            @Override
            public void configureEmptyView(View headerView) {
                mViewEmptyHelp = headerView.findViewById(R.id.mViewEmptyHelp);
                TextView content = headerView.findViewById(R.id.tv_content);
                content.setVisibility(View.GONE);

                // The empty view's share text, help audio, sample text and image, and share target
                // all depend on the mode; any other showType sets none of them.
                if (showType == 1) {
                    mViewEmptyHelp.setBtnShareText("推荐给学员");
                    mViewEmptyHelp.setHelpAudio(R.raw.guide_8_order);
                    mViewEmptyHelp.setHelpExampleText("当您有订单的时候，会像这样显示噢");
                    mViewEmptyHelp.setHelpExampleImage(AxjkUtils.helpEmptyImage.order_.getImageUrl());
                } else if (showType == 2) {
                    mViewEmptyHelp.setBtnShareText("推荐给教练");
                    mViewEmptyHelp.setHelpAudio(R.raw.guide_9_order_agent);
                    mViewEmptyHelp.setHelpExampleText("当您下级代理有订单时，会像这样显示噢");
                    mViewEmptyHelp.setHelpExampleImage(AxjkUtils.helpEmptyImage.order_agent.getImageUrl());
                }
                mViewEmptyHelp.setShareOnClickListener((v) -> {
                    Tracker.onClick(v);
                    if (showType == 1) {
                        AxjkUtils.shareToStudent(getActivity());
                    } else if (showType == 2) {
                        AxjkUtils.shareToCoach(getActivity());
                    }
                });
            }

            @Override
            public void configureNoMoreView(View headerView) {

            }

            @Override
            public void configureLoadingView(View loadingView) {

            }

            @Override
            public void configureLoadMoreView(View headerView) {

            }
        });

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, after onCreateView has built the adapter that the response
        // fills.
        getData();

    }

    @Override
    public void onStop() {
        super.onStop();
        // mViewEmptyHelp is assigned only once the empty view has been configured, so it can still
        // be null here; otherwise its media player is released when the fragment stops.
        if (mViewEmptyHelp != null) {
            mViewEmptyHelp.releaseMediaPlayer();
        }
    }

    private void getData() {
        pageNum = 1;
        isForce = true;
        request(_GET_MY_ORDER);
    }

    /**
     * Request code shared by doInBackground, onSuccess and onFailure to recognise the order list
     * call.
     */
    private final int _GET_MY_ORDER = 0x08;

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case _GET_MY_ORDER:
                return AxjkAction.getMyOrder(showType, pageNum, isForce);
        }

        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {

        switch (requestCode) {
            case _GET_MY_ORDER:
                AxjkGetOrderResponse response = (AxjkGetOrderResponse) obj;
                if (response.isSucc()) {

                    List<BeanOrder> data = response.getData();

                    // An empty first page shows the mode's empty message and returns before adding
                    // rows. A non-empty first page clears the old rows, so a refresh replaces the
                    // list instead of appending to it.
                    if (pageNum == 1) {
                        if (data == null || data.size() == 0) {
                            if (showType == 1) {
                                mAdapter.showEmpty("您还没有订单");
                            } else if (showType == 2) {
                                mAdapter.showEmpty("您的下级教练\n还没有成交哦~");
                            } else {
                                mAdapter.showEmpty();
                            }
                            return;
                        }
                        mAdapter.clear();
                    }
                    mAdapter.addAll(data);

                    // The list ends only when the page number equals the page count. Page 3 of 3
                    // ends the list whether it has 7 or 15 rows. A null page info always advances.
                    if (response.getPage() != null && response.getPage().getPageNumber() == response.getPage().getPageCount()) {
                        mAdapter.showNoMore();
                    } else {
                        pageNum++;
                    }

                } else {
                    // A rejected first page shows the server message as an error screen. A
                    // rejected later page only ends the list and keeps the rows already shown.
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

        switch (requestCode) {
            case _GET_MY_ORDER:
                // Same rule as a rejected response: an error screen only for the first page,
                // otherwise a no-more footer. Returning here keeps this request code from reaching
                // the base handler.
                if (pageNum == 1) {
                    mAdapter.showError(HttpUtils.getFailureDesc(errorCode, msgObj));
                } else {
                    mAdapter.showNoMore();
                }
                return;
        }

        super.onFailure(requestCode, errorCode, msgObj);
    }

    /**
     * An inner class rather than a static one, because the holders it creates read the fragment's
     * showType.
     */
    public class Adapter extends AbstractAdapter<BeanOrder, ViewHolderOrder> {

        @Override
        protected ViewHolderOrder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolderOrder(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolderOrder holder, int position) {
            holder.setData(get(position));

            // The header is shown on the first row and wherever the first seven characters of
            // createTime (year and month in the yyyy-MM-dd form the holder also assumes) differ
            // from the previous row's. For example, rows with months A, A, B give visible, gone,
            // visible.
            if (position < 1) {
                holder.layout_head.setVisibility(View.VISIBLE);
            } else {
                String monthOfLastPos = get(position - 1).getCreateTime().substring(0, 7);
                String monthOfPos = get(position).getCreateTime().substring(0, 7);

                if (TextUtils.equals(monthOfLastPos, monthOfPos)) {
                    holder.layout_head.setVisibility(View.GONE);
                } else {
                    holder.layout_head.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    class ViewHolderOrder extends AbstractViewHolder<BeanOrder> {

        private TextView date;
        private TextView month;
        private TextView time;
        private CircleImageView user_head;
        private TextView info_title;
        private TextView info_content;
        private TextView info_money;
        private TextView info_profit;
        private View layout_head;
        private View layout_main;

        private View layout_parent;
        private View layout_parent_press;
        private CircleImageView agent_head;
        private TextView agent_name;
        private TextView agent_phone;

        ViewHolderOrder(ViewGroup parent) {
            // Mode 1 uses the plain order row; any other mode uses the row that includes the
            // parent-user views.
            super(parent, showType == 1 ? R.layout.listview_order : R.layout.listview_order_proxy);

            layout_head = itemView.findViewById(R.id.layout_head);
            layout_main = itemView.findViewById(R.id.layout_main);
            date = itemView.findViewById(R.id.date);
            month = itemView.findViewById(R.id.month);
            time = itemView.findViewById(R.id.time);
            user_head = itemView.findViewById(R.id.user_head);
            info_title = itemView.findViewById(R.id.info_title);
            info_content = itemView.findViewById(R.id.info_content);
            info_money = itemView.findViewById(R.id.info_money);
            info_profit = itemView.findViewById(R.id.info_profit);

            // Parent-user views are looked up only in mode 2 and stay null otherwise; setData
            // touches them only in the same mode.
            if (showType == 2) {
                layout_parent = itemView.findViewById(R.id.layout_parent);
                layout_parent_press = itemView.findViewById(R.id.layout_parent_press);
                agent_head = itemView.findViewById(R.id.agent_head);
                agent_name = itemView.findViewById(R.id.agent_name);
                agent_phone = itemView.findViewById(R.id.agent_phone);
            }
        }

        @Override
        public void setData(BeanOrder order) {

            month.setText(UtilTime.getMonth(order.getCreateTime()));
            // createTime is cut by position: characters 11 to 15 give the hour and minute, 5 to 6
            // the month and 8 to 9 the day. The string must therefore be at least 16 characters
            // long.
            time.setText(order.getCreateTime().subSequence(11, 16));
            date.setText(order.getCreateTime().subSequence(5, 7) + "月" + order.getCreateTime().subSequence(8, 10) + "日");
            info_title.setText(order.getBeneficiaryUser().getNickName());
            info_content.setText(order.getOrder().getOrderTypeValues());
            Glide.with(user_head.getContext()).load(order.getBeneficiaryUser().getHeadImgUrl()).error(R.mipmap.ic_default_head).into(user_head);
            info_money.setText(Html.fromHtml("金额：<font color='0xff0101'>" + order.getOrder().getOrderMoney() + "元</font>"));
            info_profit.setText(Html.fromHtml("提成：<font color='0x11bb09'>" + order.getShareMoney() + "元</font>"));

            if (showType == 1) {

                layout_main.setOnClickListener((v) -> {
                    Tracker.onClick(v);
                    new DialogOrderShow(getActivity(), order).show();
                });
            } else if (showType == 2) {

                // Without a parent user the block is hidden. The click handler below checks that
                // visibility, so it reads getParentUser only when the parent was non-null at bind
                // time.
                if (order.getBeneficiaryUser() != null && order.getBeneficiaryUser().getParentUser() != null) {
                    BeanOrderParentUser organization = order.getBeneficiaryUser().getParentUser();

                    Glide.with(agent_head.getContext()).load(organization.getHeadImgUrl()).error(R.mipmap.ic_default_head).into(agent_head);
                    agent_name.setText(organization.getNickName());
                    agent_phone.setText(Common.hideMobile(organization.getPhone()));
                    layout_parent.setVisibility(View.VISIBLE);
                } else {
                    layout_parent.setVisibility(View.GONE);
                }

                layout_parent_press.setOnClickListener((v) -> {
                    Tracker.onClick(v);
                    if (layout_parent.getVisibility() == View.VISIBLE) {
                        ProxyCustomActivity.start(getActivity(), order.getBeneficiaryUser().getParentUser().getUserId(), order.getBeneficiaryUser().getParentUser().getNickName());
                    }
                });
            }

        }

    }
}

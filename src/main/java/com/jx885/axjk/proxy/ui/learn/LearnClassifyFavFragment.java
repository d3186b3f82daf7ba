/*
 * Shows the favourited question groups that the host LearnErrAndFavActivity has already loaded,
 * with a footer giving the total and a clear-all action. showData copies listDataFav and countFav
 * into the adapter, or shows an empty message when there are no groups. The footer's confirmed
 * clear-all calls request(API_CLEAN). That code is matched in doInBackground, which calls
 * AxjkLearnAction.clearQuestion(1), and in onSuccess, which empties the list or shows the server's
 * message. Tapping a row opens LearnActivity in collect mode with that group's ids.
 */
package com.jx885.axjk.proxy.ui.learn;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.EnumLearnType;
import com.jx885.axjk.proxy.http.AxjkLearnAction;
import com.jx885.axjk.proxy.model.BeanLearnClassify;
import com.jx885.library.dialog.PLDialog;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseFragment;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.Configure;
import com.pengl.PLRecyclerView.PLRecyclerView;
import com.pengl.PLRecyclerView.SectionItem;

import java.util.ArrayList;

public class LearnClassifyFavFragment extends BaseFragment {
    private Adapter mAdapter;
    /**
     * Request code that links request(API_CLEAN) in the footer to the matching branches in
     * doInBackground and onSuccess; any other code falls through to the base class.
     */
    private final int API_CLEAN = 18;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        PLRecyclerView recyclerview = view.findViewById(R.id.recyclerview);
        // The adapter is created here and used by showData, so showData must run after
        // onCreateView, which onActivityCreated ensures.
        mAdapter = new Adapter();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapterWithLoading(mAdapter);
        // The no-more and load-more-failed views are hidden, so the list ends at the footer; the
        // other hooks leave their views unchanged.
        recyclerview.configureView(new Configure() {
            @Override
            public void configureNoMoreView(View view) { view.setVisibility(View.INVISIBLE); }

            @Override
            public void configureLoadingView(View view) { }

            @Override
            public void configureLoadMoreView(View view) { }

            @Override
            public void configureErrorView(View view) { }

            @Override
            public void configureLoadMoreFailedView(View view) { view.setVisibility(View.INVISIBLE); }

            @Override
            public void configureEmptyView(View view) { }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showData();
    }

    /**
     * Returns early if the fragment is detached or the host is another activity, leaving the list
     * in the state set by setAdapterWithLoading.
     */
    void showData() {
        if (getActivity() == null) return;
        if (!(getActivity() instanceof LearnErrAndFavActivity)) return;
        ArrayList<BeanLearnClassify> listDataFav = ((LearnErrAndFavActivity) getActivity()).listDataFav;
        // An empty list gets only the message and no footer, so the clear-all action appears only
        // when there are rows.
        if (listDataFav.size() <= 0) {
            mAdapter.showEmpty("您还没有收藏题哟\n快去做题吧");
        } else {
            int countFav = ((LearnErrAndFavActivity) getActivity()).countFav;
            // Clearing first keeps repeat calls from stacking footers or duplicating rows; the
            // footer total comes from countFav, not from the list size.
            mAdapter.clear();
            mAdapter.addFooter(new Footer(countFav));
            mAdapter.addAll(listDataFav);
            mAdapter.showNoMore();
        }
    }

    @Override
    public Object doInBackground(int what, String tag) throws HttpException {
        // Runs the clear call with argument 1, where the error list passes 0.
        if (what == API_CLEAN)
            return AxjkLearnAction.clearQuestion(1);
        return super.doInBackground(what, tag);
    }

    @Override
    public void onSuccess(int what, Object result) {
        if (what == API_CLEAN) {
            // The loading dialog is closed before the result is checked, so it closes on both
            // outcomes.
            PLDialogLoad.dismiss(mContext);
            BaseJavaResponse response = (BaseJavaResponse) result;
            if (response.isSucc()) {
                // On success the rows are cleared and the empty message is shown, without
                // reloading from the host activity.
                mAdapter.clear();
                mAdapter.showEmpty("您还没有收藏题哟\n快去做题吧");
            } else {
                UtilToast.showAlert(response.getMsg());
            }
        }
        // The base class still receives every result, including API_CLEAN.
        super.onSuccess(what, result);
    }

    private class Adapter extends AbstractAdapter<BeanLearnClassify, ViewHolder> {
        @Override
        protected ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) { return new ViewHolder(parent); }

        @Override
        protected void onNewBindViewHolder(ViewHolder holder, final int position) {
            holder.setData(get(position));
            // Backgrounds alternate by parity: even positions use list_selector_item1 and odd
            // positions use list_selector_item2.
            if (position % 2 == 0) {
                holder.layout.setBackgroundResource(R.drawable.list_selector_item1);
            } else {
                holder.layout.setBackgroundResource(R.drawable.list_selector_item2);
            }
            holder.layout.setOnClickListener(v -> {
                Tracker.onClick(v);
                // Opens the learning screen in collect mode with the ids of the group at the
                // position bound here.
                LearnActivity.start(getActivity(), EnumLearnType.TYPE_COLLECT, get(position).getErrorCollectIds());
            });
        }
    }

    private class Footer implements SectionItem {
        private int count;

        Footer(int count) { this.count = count; }

        @Override
        public View createView(ViewGroup viewGroup) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.listview_learn_classify_fav_footer, viewGroup, false);
            // The footer layout also holds the auto-remove setting button, which is hidden here,
            // leaving only the count and the clear-all action.
            view.findViewById(R.id.btn_remove_setting).setVisibility(View.GONE);
            TextView tv_count = view.findViewById(R.id.tv_count);
            TextView btn_remove_all = view.findViewById(R.id.btn_remove_all);
            // The red colour int is written into the font tag in decimal, next to the total passed
            // to the constructor.
            tv_count.setText(Html.fromHtml("共收藏了<font color=" + getResources().getColor(R.color.colorRed) + "> " + count + " </font>题"));
            btn_remove_all.setText(Html.fromHtml("如果您不需要收藏题，您可以 <u>清空全部收藏</u> "));
            btn_remove_all.setOnClickListener(v -> {
                Tracker.onClick(v);
                // The clear request is sent only after the user confirms, with the loading dialog
                // shown first.
                new PLDialog(getActivity(), "你确定要清空所有收藏题吗？", () -> {
                    PLDialogLoad.show(mContext);
                    request(API_CLEAN);
                }).show();
            });
            return view;
        }

        /**
         * Nothing is refreshed on bind, because all footer content is set once in createView.
         */
        @Override
        public void onBind() { }
    }

    private class ViewHolder extends AbstractViewHolder<BeanLearnClassify> {
        private View layout;
        private TextView tv_title;
        private TextView tv_count;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_learn_classify_fav);
            layout = itemView.findViewById(R.id.layout);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_count = itemView.findViewById(R.id.tv_count);
        }

        public void setData(BeanLearnClassify bean) {
            // Numbers rows from 1, so position 0 shows "1、" before the title.
            tv_title.setText((getAdapterPosition() + 1) + "、" + bean.getTitle());
            tv_count.setText(bean.getErrorCollectCount() + "");
        }
    }
}

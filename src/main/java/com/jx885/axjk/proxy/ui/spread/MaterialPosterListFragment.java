/*
 * Shows poster templates in a two-column grid and opens a preview for the tapped one. httpGetList
 * fetches the list through HttpRequest.httpGetPosterPageList on first activity creation, on
 * pull-to-refresh and on taps on the error view. The JSON is parsed into BeanPoster items that
 * replace the adapter contents. The base fragment's doInBackground, onSuccess and onFailure cycle
 * also handles the _GET_TEMPLATE code, querying posters by posterType with the isForce flag.
 */
package com.jx885.axjk.proxy.ui.spread;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;

import com.selvivik.utils.JsonUtils;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.GetPosterResponse;
import com.jx885.axjk.proxy.model.BeanPoster;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.util.Common;
import com.jx885.library.view.BaseFragment;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.ConfigureError;
import com.pengl.PLRecyclerView.PLGridLayoutManager;
import com.pengl.PLRecyclerView.PLRecyclerView;

import java.util.List;

public class MaterialPosterListFragment extends BaseFragment {

    private final int _GET_TEMPLATE = 8;
    private Adapter mAdapter;
    /**
     * Defaults to 999 and is overwritten from the "type" argument in onActivityCreated.
     */
    private int posterType = 999;
    /**
     * True for pull-to-refresh and error retries, false for the first load. It is only read by the
     * _GET_TEMPLATE query.
     */
    private boolean isForce;

    public static MaterialPosterListFragment newInstance(int type) {
        MaterialPosterListFragment fragment = new MaterialPosterListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        PLRecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setPadding(Common.getPixels(8), 0, 0, Common.getPixels(8));
        recyclerView.setLayoutManager(new PLGridLayoutManager(getActivity(), 2));
        mAdapter = new Adapter();
        recyclerView.setAdapterWithLoading(mAdapter);
        recyclerView.setRefreshListener(new PLRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isForce = true;
                httpGetList();
            }
        });
        recyclerView.configureErrorView(new ConfigureError() {
            @Override
            public void configureErrorView(View emptyErrorView) {
                emptyErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        isForce = true;
                        httpGetList();
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If the arguments lack a "type" key, Bundle.getInt returns 0 and posterType becomes 0.
        if (getArguments() != null) {
            posterType = getArguments().getInt("type");
        }

        isForce = false;
        httpGetList();
    }

    private void httpGetList() {

        ApiInter.OnRequestListener mListener = new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {
                // Errors close the loading dialog and show the message in the adapter's error
                // view.
                PLDialogLoad.dismiss(mContext);
                mAdapter.showError(msg);
            }

            @Override
            public void onSuccess(String json) {
                List<BeanPoster> mList = JsonUtils.fromJsonList(json, BeanPoster.class);
                // A null or empty list is shown as a network error, not as an empty grid. A
                // non-empty list replaces the old contents.
                if (mList != null && mList.size() > 0) {
                    mAdapter.clear();
                    mAdapter.addAll(mList);
                } else {
                    mAdapter.showError("网络异常");
                }
            }
        };

        HttpRequest.getInstance().httpGetPosterPageList(mListener);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == _GET_TEMPLATE) {
            // Passes the refresh flag and poster type, so retries and the first load can be told
            // apart.
            return AxjkAction.queryTypePoster(isForce, posterType);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        if (requestCode == _GET_TEMPLATE) {
            GetPosterResponse mResponse = (GetPosterResponse) object;
            // Same replace-all rule as the listener path; a failed response shows its message as
            // the error.
            if (mResponse.isSucc()) {
                mAdapter.clear();
                mAdapter.addAll(mResponse.getData());
            } else {
                mAdapter.showError(mResponse.getMsg());
            }
        }
        super.onSuccess(requestCode, object);
    }

    @Override
    public void onFailure(int requestCode, int failureCode, Object object) {
        // Handles failures of base-cycle requests: closes the loading dialog and shows a
        // description built from the failure code.
        PLDialogLoad.dismiss(mContext);
        mAdapter.showError(HttpUtils.getFailureDesc(failureCode, object));
    }

    class Adapter extends AbstractAdapter<BeanPoster, ViewHolder> {

        @Override
        protected ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolder holder, final int position) {
            holder.setData(get(position));
            holder.btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // Re-reads the item at the position captured at bind time when the button is
                    // tapped.
                    MaterialPosterPreviewActivity.start(getActivity(), get(position));
                }
            });
        }
    }

    class ViewHolder extends AbstractViewHolder<BeanPoster> {

        private AppCompatImageView template;
        private Button btn_start;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_material_poster);
            template = itemView.findViewById(R.id.template);
            btn_start = itemView.findViewById(R.id.btn_start);
        }

        @Override
        public void setData(BeanPoster item) {

            // Loaded at a fixed 300×400 size without Glide's transition animation.
            Glide.with(template.getContext())
                    .load(item.getTemplateUrl())
                    .dontAnimate()
                    .override(300, 400)
                    .into(template);

        }

    }
}

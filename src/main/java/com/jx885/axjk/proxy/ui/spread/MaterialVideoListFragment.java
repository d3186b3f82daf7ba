/*
 * Shows custom videos in a two-column grid. It requests _GET_VIDEO when the activity is created,
 * with isForce false, and again with isForce true on pull-to-refresh or a tap on the error view;
 * doInBackground passes that flag to AxjkAction.queryCustomVideo. onSuccess fills the adapter,
 * shows the empty state for a null or empty list, or shows the server message; onFailure shows the
 * failure description. Each cell loads its cover, and its play button opens
 * MaterialVideoPlayActivity with that item.
 */
package com.jx885.axjk.proxy.ui.spread;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.QueryVideosResponse;
import com.jx885.axjk.proxy.model.BeanVideos;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.util.Common;
import com.jx885.library.view.BaseFragment;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.PLGridLayoutManager;
import com.pengl.PLRecyclerView.PLRecyclerView;

import java.util.List;

public class MaterialVideoListFragment extends BaseFragment {

	/**
	 * Set before every request and read on the background call; it is false only for the first
	 * load.
	 */
	private boolean isForce;
	private final int _GET_VIDEO = 8;

	private Adapter mAdapter;

	public static MaterialVideoListFragment newInstance() {
		MaterialVideoListFragment fragment = new MaterialVideoListFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_recyclerview, container, false);

		PLRecyclerView recyclerView = v.findViewById(R.id.recyclerview);
		// Only the left and bottom padding are set; the grid cells supply the rest of the spacing.
		recyclerView.setPadding(Common.getPixels(8), 0, 0, Common.getPixels(8));
		recyclerView.setLayoutManager(new PLGridLayoutManager(getActivity(), 2));
		mAdapter = new Adapter();
		recyclerView.setAdapterWithLoading(mAdapter);
		recyclerView.setRefreshListener(() -> {
			isForce = true;
			request(_GET_VIDEO);
		});
		recyclerView.configureErrorView(view -> view.setOnClickListener(view1 -> {
			Tracker.onClick(view1);
			isForce = true;
			request(_GET_VIDEO);
		}));

		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		isForce = false;
		request(_GET_VIDEO);
	}

	@Override
	public Object doInBackground(int requestCode, String id) throws HttpException {
		if (requestCode == _GET_VIDEO)
			return AxjkAction.queryCustomVideo(isForce);
		return super.doInBackground(requestCode, id);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		if (requestCode == _GET_VIDEO) {
			QueryVideosResponse response = (QueryVideosResponse) result;
			if (response.isSucc()) {
				List<BeanVideos> datas = response.getData();
				// This path returns before super.onSuccess, so the base class never handles an
				// empty result.
				if (datas == null || datas.size() == 0) {
					mAdapter.showEmpty();
					return;
				} else {
					// Clearing first makes a refresh replace the list instead of appending to it.
					mAdapter.clear();
					mAdapter.addAll(datas);
				}
			} else {
				mAdapter.showError(response.getMsg());
			}
		}
		super.onSuccess(requestCode, result);
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// Dismisses any loading dialog before the error state replaces the list.
		PLDialogLoad.dismiss(mContext);
		mAdapter.showError(HttpUtils.getFailureDesc(state, result));
		super.onFailure(requestCode, state, result);
	}

	class ViewHolder extends AbstractViewHolder<BeanVideos> {

		private AppCompatImageView template;
		private Button btn_play;

		ViewHolder(ViewGroup parent) {
			super(parent, R.layout.listview_material_video);

			template = itemView.findViewById(R.id.template);
			btn_play = itemView.findViewById(R.id.btn_play);
		}

		@Override
		public void setData(BeanVideos data) {
			// Covers are decoded at 600x800 and shown without a fade, so recycled cells do not
			// flicker.
			Glide.with(template.getContext())
					.load(data.getVideoCover())
					.dontAnimate()
					.override(600, 800)
					.into(template);
		}
	}

	class Adapter extends AbstractAdapter<BeanVideos, ViewHolder> {

		@Override
		protected ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(parent);
		}

		@Override
		protected void onNewBindViewHolder(ViewHolder holder, int position) {
			holder.setData(get(position));
			// The listener is set again on every bind, so it always points at the item bound at
			// that position.
			holder.btn_play.setOnClickListener(v -> {
				Tracker.onClick(v);
				MaterialVideoPlayActivity.start(getActivity(), get(position));
			});
		}
	}
}

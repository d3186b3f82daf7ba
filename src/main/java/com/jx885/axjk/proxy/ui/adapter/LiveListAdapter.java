/*
 * Fills each video row with a title, a cover image and a live-state badge from a DataDTO, loading
 * both images through Glide into the row's views. Taps on two row areas are reported as child
 * clicks.
 */
package com.jx885.axjk.proxy.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.model.bodydto.LiveListDto;

import java.util.List;

public class LiveListAdapter extends BaseQuickAdapter<LiveListDto.DataDTO, BaseViewHolder> {

    public LiveListAdapter(List<LiveListDto.DataDTO> data) {
        super(R.layout.item_videolist, data);
        // Both the root and the line view report through the child-click listener, so the host
        // tells them apart by view id.
        addChildClickViewIds(R.id.itemRoot0, R.id.line);
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveListDto.DataDTO item) {
        holder.setText(R.id.tv_live_titile, item.getLiveTitle());/*title*/
        ImageView coverView = holder.getView(R.id.iv_live_cover);
        ImageView stateView = holder.getView(R.id.iv_live_state);
        // Only videoType 0 sets the badge and state text; other values clear those views here.
        if (item.getVideoType() == 0) {
            Glide.with(holder.itemView).load(R.mipmap.inplay_icon).into(stateView);
            holder.setText(R.id.tv_live_state, "正在直播中");
        } else {
            // Rows are recycled, so clearing the badge and text keeps a reused row from showing
            // the state left by a live item it showed earlier.
            Glide.with(holder.itemView).clear(stateView);
            holder.setText(R.id.tv_live_state, "");
        }
        // A null URL issues no load, and the view is left as it is.
        if (item.getCoverImgUrl() != null) {
            Glide.with(holder.itemView).load(item.getCoverImgUrl()).into(coverView);
        }

    }


}

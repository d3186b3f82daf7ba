/*
 * Lists live videos by title in a RecyclerView. A "free" badge appears only on the first row.
 * Tapping a row passes its position and item to the listener registered through setActionListener.
 * setList replaces the contents as a whole and redraws all rows.
 */
package com.jx885.axjk.proxy.ui.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.model.bodydto.LiveListDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表
 */

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyHolder> {
    private Context mContext;
    private List<LiveListDto.DataDTO> mVideoList = new ArrayList<>();
    private VideoListActionListener mVideoListActionListener;

    public VideoListAdapter(Context ctx) {
        this.mContext = ctx;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the root's layout_* attributes are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        if (mVideoList != null && mVideoList.size() > 0) {
            holder.tv_video_list.setText(mVideoList.get(position).getLiveTitle());
            // Set on every bind, in both directions, because recycled holders keep the visibility
            // of the row they showed before.
            holder.cons_free_live.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // The listener captures the position at bind time and looks the item up in the current
            // list when clicked.
            holder.cons_live_video.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (mVideoListActionListener != null) {
                    mVideoListActionListener.onSelectVideo(position, mVideoList.get(position));
                }
            });
        }
    }

    public interface VideoListActionListener {
        void onSelectVideo(int pos, LiveListDto.DataDTO dataDTO);
    }

    @Override
    public int getItemCount() {
        // Never null, because the field is initialized at declaration and setList only clears and
        // refills it.
        return mVideoList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_video_list;
        ConstraintLayout cons_live_video, cons_free_live;

        MyHolder(View view) {
            super(view);
            tv_video_list = view.findViewById(R.id.tv_video_list);
            cons_live_video = view.findViewById(R.id.cons_live_video);
            cons_free_live = view.findViewById(R.id.cons_free_live);
        }
    }

    public void setActionListener(VideoListActionListener videoListActionListener) {
        mVideoListActionListener = videoListActionListener;
    }

    /**
     * A null or empty argument is ignored, so the current list stays. Otherwise the contents are
     * replaced in place and every row is redrawn.
     */
    public void setList(List<LiveListDto.DataDTO> liveVideoList) {
        if (liveVideoList != null && liveVideoList.size() > 0) {
            mVideoList.clear();
            mVideoList.addAll(liveVideoList);
            notifyDataSetChanged();
        }
    }
}

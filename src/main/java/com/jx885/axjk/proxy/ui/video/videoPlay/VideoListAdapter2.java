/*
 * Binds BeanLiveVideo items into grid cells that show a title, a badge on the first cell only, and
 * an icon; the cell whose index equals inTheRoom is drawn as the current one. The owner supplies
 * data through setList, which copies the items into the adapter's own list, and marks the current
 * cell through setInTheRoom; both calls redraw every cell. Cell taps go to VideoListActionListener
 * with the position and the item.
 */
package com.jx885.axjk.proxy.ui.video.videoPlay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.model.BeanLiveVideo;
import com.jx885.library.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter2 extends RecyclerView.Adapter<VideoListAdapter2.MyHolder> {
    private List<BeanLiveVideo> mVideoList = new ArrayList<>();

    private Context mContext;
    private VideoListActionListener mVideoListActionListener; //点击事件
    /**
     * The default of 10000 matches no cell unless the list is that long, so nothing is highlighted
     * until setInTheRoom is called.
     */
    private int inTheRoom = 10000;

    public VideoListAdapter2(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        if (mVideoList != null && mVideoList.size() > 0) {
            // 视频列表
            holder.tv_video_list.setText(mVideoList.get(position).getTitle());
            // 设置首条为免费
            holder.cons_free_live.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // 添加点击事件
            holder.cons_live_video.setOnClickListener(view -> {
                // position is the value captured at bind time; each data change goes through
                // notifyDataSetChanged, which rebinds the cells with fresh positions.
                Tracker.onClick(view);
                if (mVideoListActionListener != null) {
                    mVideoListActionListener.onSelectVideo(position, mVideoList.get(position));
                }
            });
            // 是不是当前选择课程
            if (inTheRoom == position) {
                holder.tv_video_list.setTextColor(Color.parseColor("#CA0E0E"));
                GlideUtil.showGif(holder.iv_live_video, R.mipmap.live, R.mipmap.ic_live_point);
            } else {
                holder.tv_video_list.setTextColor(Color.parseColor("#696C6D"));
                Glide.with(holder.itemView).load(R.mipmap.live_other).into(holder.iv_live_video);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_video_list;
        ConstraintLayout cons_live_video;
        ConstraintLayout cons_free_live;
        ImageView iv_live_video;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_video_list = itemView.findViewById(R.id.tv_video_list);
            cons_live_video = itemView.findViewById(R.id.cons_live_video);
            cons_free_live = itemView.findViewById(R.id.cons_free_live);
            iv_live_video = itemView.findViewById(R.id.iv_live_video);
        }
    }

    public void setActionListener(VideoListActionListener listener) {
        this.mVideoListActionListener = listener;
    }

    public interface VideoListActionListener {
        void onSelectVideo(int position, BeanLiveVideo data);
    }

    /**
     * Null or empty input is ignored and the previous items stay on screen; otherwise the whole
     * list is replaced.
     */
    public void setList(List<BeanLiveVideo> list) {
        if (list != null && list.size() > 0) {
            this.mVideoList.clear();
            mVideoList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Every cell is redrawn because both the old and the new highlighted positions must rebind.
     */
    public void setInTheRoom(int inTheRoom) {
        this.inTheRoom = inTheRoom;
        notifyDataSetChanged();
    }
}

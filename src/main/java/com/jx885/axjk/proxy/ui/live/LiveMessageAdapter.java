/*
 * Shows the messages of a live room as a scrolling feed in a RecyclerView, with one row layout per
 * kind of message. Each item's stored type is used directly as its view type. onCreateViewHolder
 * maps TYPE_LIKE, TYPE_BUY and TYPE_SCORE to their own rows and sends every other type to the
 * plain message row. onBindViewHolder then fills in the name, content and avatar for the holder it
 * receives. Items arrive only through addInfoAndMove, which appends each one and trims the oldest
 * so the feed stays short.
 */
package com.jx885.axjk.proxy.ui.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jx885.axjk.proxy.R;
import com.jx885.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sole data source: list index equals adapter position, oldest first. It starts non-null,
     * though getItemCount and addInfoAndMove still allow for null.
     */
    private List<MessageItemInfo> mList = new ArrayList<MessageItemInfo>();
    private Context mContext;

    LiveMessageAdapter(Context ctx) {
        this.mContext = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the raw MessageItemInfo type returned by getItemViewType. Any value not
        // matched here, including TYPE_PEOPLE and TYPE_MSG, gets the plain message row.
        if (viewType == MessageItemInfo.TYPE_LIKE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.listview_live_msg_like, parent, false);
            return new msgLikeHolder(view);
        } else if (viewType == MessageItemInfo.TYPE_BUY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.listview_live_msg_buy, parent, false);
            return new msgBuyHolder(view);
        } else if (viewType == MessageItemInfo.TYPE_SCORE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.listview_msg_score, parent, false);
            return new msgScoreHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.listview_live_msg_msg, parent, false);
            return new msgHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 将数据和UI绑定
        MessageItemInfo info = mList.get(position);
        // Dispatches on the holder's class rather than on info.getType(). Both agree because the
        // holder was created from the same item's type.
        if (holder instanceof msgLikeHolder) {
            msgLikeHolder msgLikeHolder = (LiveMessageAdapter.msgLikeHolder) holder;
            msgLikeHolder.tv_like_name.setText(info.getName());
            msgLikeHolder.tv_like_content.setText(info.getContent());
            // getHeadUrl may return a String URL or an Integer drawable id. Glide's load accepts
            // either, and error shows the default avatar if loading fails.
            Glide.with(msgLikeHolder.iv_like_head.getContext())
                    .load(info.getHeadUrl())
                    .error(R.mipmap.ic_default_avatar)
                    .into(msgLikeHolder.iv_like_head);
        } else if (holder instanceof msgBuyHolder) {
            msgBuyHolder buyHolder = (LiveMessageAdapter.msgBuyHolder) holder;
            buyHolder.tv_buy_name.setText(info.getName());
            buyHolder.tv_buy_content.setText(info.getContent());
            Glide.with(buyHolder.iv_buy_head.getContext())
                    .load(info.getHeadUrl())
                    .error(R.mipmap.ic_default_avatar)
                    .into(buyHolder.iv_buy_head);
        } else if (holder instanceof msgScoreHolder) {
            String content = info.getContent();
            msgScoreHolder msgScoreHolder = (LiveMessageAdapter.msgScoreHolder) holder;
            // Score rows put the name in the content1 view and the content in the content3 view.
            msgScoreHolder.iv_msg_content1.setText(info.getName());
            msgScoreHolder.iv_msg_content3.setText("" + info.getContent());
            Glide.with(msgScoreHolder.iv_score_head.getContext())
                    .load(info.getHeadUrl())
                    .error(R.mipmap.ic_default_avatar)
                    .into(msgScoreHolder.iv_score_head);
        } else if (holder instanceof msgHolder) {
            // TYPE_PEOPLE (the "joined" notice) gets its own background. Every other type bound by
            // this holder gets the plain message background.
            if (info.getType() == MessageItemInfo.TYPE_PEOPLE) {
                ((msgHolder) holder).ll_message.setBackgroundResource(R.drawable.shape_people_message);
            } else {
                ((msgHolder) holder).ll_message.setBackgroundResource(R.drawable.shape_message);
            }
            ((msgHolder) holder).tv_name.setText(info.getName());
            ((msgHolder) holder).tv_content.setText(info.getContent());
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the list is null, so RecyclerView draws nothing instead of
        // failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Passes the item's type code through unchanged, so these codes must match the branches in
        // onCreateViewHolder.
        return mList.get(position).getType();
    }


    /**
     * Appends at the end and notifies the new last index. When the size reaches 50 after the add,
     * it removes index 0 and notifies that removal. Example: 49 items, add one to make 50, insert
     * is reported at 49, then the first item is dropped, leaving 49. The feed therefore never
     * holds more than 49 items between calls.
     */
    void addInfoAndMove(MessageItemInfo info) {
        if (mList == null) {
            mList = new ArrayList<MessageItemInfo>();
        }

        mList.add(info);
        // Notification must follow the add so the adapter's count already includes the new item
        // when RecyclerView asks.
        this.notifyItemInserted(mList.size() - 1);
        if (mList.size() >= 50) {
            mList.remove(0);
            this.notifyItemRemoved(0);
        }
    }


    /**
     * Holders look their views up once per inflated row, so binding only sets values.
     */
    static class msgLikeHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_like_head;
        private TextView tv_like_name;
        private TextView tv_like_content;

        msgLikeHolder(View view) {
            super(view);
            iv_like_head = view.findViewById(R.id.iv_like_head);
            tv_like_name = view.findViewById(R.id.tv_like_name);
            tv_like_content = view.findViewById(R.id.tv_like_content);
        }
    }

    static class msgBuyHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_buy_head;
        private TextView tv_buy_name;
        private TextView tv_buy_content;

        msgBuyHolder(View view) {
            super(view);
            tv_buy_name = view.findViewById(R.id.tv_buy_name);
            tv_buy_content = view.findViewById(R.id.tv_buy_content);
            iv_buy_head = view.findViewById(R.id.iv_buy_head);
        }
    }

    static class msgScoreHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_score_head;
        private TextView iv_msg_content3;
        private TextView iv_msg_content1;

        msgScoreHolder(View view) {
            super(view);
            // The avatar view is looked up by the id iv_msg_head in the score layout.
            iv_score_head = view.findViewById(R.id.iv_msg_head);
            iv_msg_content1 = view.findViewById(R.id.iv_msg_content1);
            iv_msg_content3 = view.findViewById(R.id.iv_msg_content3);
        }
    }

    static class msgHolder extends RecyclerView.ViewHolder {
        private View ll_message;
        private TextView tv_name;
        private TextView tv_content;

        msgHolder(View view) {
            super(view);
            // Kept as a plain View because binding only swaps its background drawable.
            ll_message = view.findViewById(R.id.ll_message);
            tv_name = view.findViewById(R.id.tv_name);
            tv_content = view.findViewById(R.id.tv_content);
        }
    }
}

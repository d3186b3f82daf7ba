/*
 * RecyclerView adapter that keeps its own article list, inflates one row layout per article and
 * binds the title, cover and view count. setData replaces the contents. A row tap builds the
 * article page URL from the article id and passes it, with the title and cover, to the host's
 * ItemAction. setItemAction must be called before any row can be tapped, because the click handler
 * calls mItemAction directly.
 */
package com.jx885.axjk.proxy.ui.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.model.bodydto.ArticleListDto;
import com.jx885.library.http.BaseAction;
import com.jx885.library.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleHolder> {
    /**
     * Owned by the adapter and never null; setData copies entries into it instead of keeping the
     * caller's list.
     */
    private List<ArticleListDto> mList = new ArrayList<>();
    private ItemAction mItemAction;
    private Context mContext;

    public ArticleAdapter(Context context) {
        mContext = context;
    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets their content.
     */
    static class ArticleHolder extends RecyclerView.ViewHolder {
        RoundedImageView info_image;
        TextView info_title;
        TextView info_count_review;

        public ArticleHolder(View itemView) {
            super(itemView);
            info_image = itemView.findViewById(R.id.info_image);
            info_title = itemView.findViewById(R.id.info_title);
            info_count_review = itemView.findViewById(R.id.info_count_review);
        }

    }

    @NonNull
    @Override
    public ArticleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faxian_article, parent, false);
        return new ArticleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleHolder holder, int position) {
        // Guards a bind while the list is empty; getItemCount returns 0 then, so normally no row
        // is bound.
        if (mList == null || mList.size() == 0) {
            return;
        }
        ArticleListDto itemBean = mList.get(position);
        if (itemBean == null) {
            return;
        }

        holder.info_title.setText(itemBean.getTitle());
        Glide.with(holder.info_image.getContext()).load(itemBean.getCover()).into(holder.info_image);
        holder.info_count_review.setText(String.valueOf(itemBean.getViews()));
        // The lambda captures this bind's itemBean and position; notifyDataSetChanged rebinds
        // rows, which refreshes what they capture.
        holder.itemView.setOnClickListener(v -> {
            String id = itemBean.getId();
            // Article id "42" gives the path "axjk/webProject/commonArticle?articleId=42", which
            // getBasicAxjk turns into the full URL; the channel argument is always "" here.
            mItemAction.onItemClick(holder.itemView, position, BaseAction.getBasicAxjk(
                    "axjk/webProject/commonArticle?articleId=" + id), itemBean.getTitle(), itemBean.getCover(), "");
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty list.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }


    /**
     * A null or empty result keeps the current rows and skips the notify, so this method cannot
     * clear the list.
     */
    public void setData(List<ArticleListDto> result) {
        if (result != null && result.size() > 0) {
            mList.clear();
            mList.addAll(result);
            notifyDataSetChanged();
        }
    }

    public void setItemAction(ItemAction listener) {
        mItemAction = listener;
    }

    /**
     * Row-tap callback that receives the built article URL, title and cover.
     */
    public interface ItemAction {
        void onItemClick(View view, int position, String url, String title, String cover, String channel);
    }
}

/*
 * Scroll listener that calls onLoadMore when the list comes to rest with its last item fully
 * visible after scrolling toward the end. onScrolled records the direction of the latest scroll
 * step, and onScrollStateChanged checks it once scrolling goes idle. It requires a
 * LinearLayoutManager and may fire again on every idle at the end, so the subclass must guard
 * repeat loads.
 */
package com.jx885.axjk.proxy.ui.article;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener{
    //判断是上滑还是下滑
    private boolean isSlidingUpward=false;//是否向上滑动



    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Any other layout manager fails this cast.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //当不滑动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //获取最后一个完全显示的item position
            int lastCompletlyVisibleItemPostion = manager.findLastCompletelyVisibleItemPosition();
            // With 10 items, the last fully visible position must be 9.
            int itemCount = manager.getItemCount();

            //判断是否滑动到最后一个item及是否向上滑动
            if (lastCompletlyVisibleItemPostion == (itemCount - 1) && isSlidingUpward) {
                //加载更多
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //dy>0表示向上滑动
        isSlidingUpward = dy > 0;
    }
    //抽象方法，用于加载更多
    public abstract void onLoadMore();

}

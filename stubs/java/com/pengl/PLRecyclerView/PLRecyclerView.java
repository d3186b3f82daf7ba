// Stand-in for PLRecyclerView (not served): a SwipeRefreshLayout around a RecyclerView. While the
// adapter loads, is empty or failed, a loading, empty or error view stands in place of the list; a
// last row asks for more (the load-more listener runs when it shows) or says there is no more.
// The views are plain ones with a "tv_content" text, the empty view may come from the layout that
// the XML attribute app:empty_layout names; the app's Configure objects set them up as they show.
package com.pengl.PLRecyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PLRecyclerView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    static final int CONTENT = 0;
    static final int LOADING = 1;
    static final int EMPTY = 2;
    static final int ERROR = 3;

    private final SwipeRefreshLayout refresh;
    private final FrameLayout box;
    private final RecyclerView recycler;
    private final int contentId;
    private int emptyLayout;
    private int status = CONTENT;
    private View statusView;
    private boolean loadingMore;
    private Configure configure;
    private ConfigureEmpty configureEmpty;
    private ConfigureError configureError;
    OnLoadMoreListener loadMoreListener;

    public PLRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String pkg = context.getPackageName();
        contentId = getResources().getIdentifier("tv_content", "id", pkg);
        int emptyAttr = getResources().getIdentifier("empty_layout", "attr", pkg);
        if (emptyAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{emptyAttr});
            emptyLayout = a.getResourceId(0, 0);
            a.recycle();
        }
        recycler = new RecyclerView(context);
        box = new FrameLayout(context);
        box.addView(recycler, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refresh = new SwipeRefreshLayout(context);
        refresh.addView(box, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refresh.setEnabled(false);
        refresh.setOnChildScrollUpCallback((parent, child) ->
                recycler.getVisibility() == VISIBLE && recycler.canScrollVertically(-1));
        addView(refresh, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recycler.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycler.setLayoutManager(layoutManager);
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    AbstractAdapter<?, ?> adapter = (AbstractAdapter<?, ?>) recycler.getAdapter();
                    return adapter == null || adapter.isItem(position) ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public void setAdapterWithLoading(AbstractAdapter<?, ?> adapter) {
        adapter.view = this;
        recycler.setAdapter(adapter);
        show(LOADING, null, 0);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        refresh.setEnabled(true);
        refresh.setOnRefreshListener(listener::onRefresh);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void configureView(Configure configure) {
        this.configure = configure;
        configureEmpty = configure;
        configureError = configure;
        configureStatusView();
    }

    public void configureEmptyView(ConfigureEmpty configure) {
        configureEmpty = configure;
        configureStatusView();
    }

    public void configureErrorView(ConfigureError configure) {
        configureError = configure;
        configureStatusView();
    }

    void show(int status, String text, int icon) {
        this.status = status;
        loadingMore = false;
        refresh.setRefreshing(false);
        if (statusView != null) {
            box.removeView(statusView);
            statusView = null;
        }
        recycler.setVisibility(status == CONTENT ? VISIBLE : GONE);
        if (status == CONTENT) {
            return;
        }
        if (status == LOADING) {
            statusView = new ProgressBar(getContext());
            box.addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            statusView = status == EMPTY && emptyLayout != 0
                    ? LayoutInflater.from(getContext()).inflate(emptyLayout, box, false)
                    : newText(status == EMPTY ? "暂无数据" : "加载失败，点击重试", LayoutParams.MATCH_PARENT);
            box.addView(statusView);
            TextView content = statusView instanceof TextView ? (TextView) statusView : statusView.findViewById(contentId);
            if (content != null && text != null) {
                content.setText(text);
            }
            if (content != null && icon != 0) {
                content.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            }
        }
        configureStatusView();
    }

    private void configureStatusView() {
        if (status == LOADING && configure != null) {
            configure.configureLoadingView(statusView);
        } else if (status == EMPTY && configureEmpty != null) {
            configureEmpty.configureEmptyView(statusView);
        } else if (status == ERROR && configureError != null) {
            configureError.configureErrorView(statusView);
        }
    }

    View newFooter() {
        return newText(null, LayoutParams.WRAP_CONTENT);
    }

    void bindFooter(View footer, boolean noMore) {
        ((TextView) footer).setText(noMore ? "没有更多了" : "正在加载...");
        footer.setVisibility(VISIBLE);
        if (noMore && configure != null) {
            configure.configureNoMoreView(footer);
        } else if (!noMore && configure != null) {
            configure.configureLoadMoreView(footer);
        }
        if (!noMore && !loadingMore && status == CONTENT && loadMoreListener != null) {
            loadingMore = true;
            recycler.post(loadMoreListener::onLoadMore);
        }
    }

    private TextView newText(String text, int height) {
        TextView view = new TextView(getContext());
        if (contentId != 0) {
            view.setId(contentId);
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, height));
        return view;
    }
}

// Stand-in for PLRecyclerView (not served): the list's adapter. Rows are the headers, the items,
// the footers and last the load-more or no-more row; adding rows shows the list, showEmpty and
// showError show the empty or error view in its place.
package com.pengl.PLRecyclerView;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int LOAD_MORE = -1;
    static final int NO_MORE = -2;

    private final List<T> data = new ArrayList<>();
    private final List<Integer> headers = new ArrayList<>();
    private final List<Integer> footers = new ArrayList<>();
    private final SparseArray<SectionItem> sections = new SparseArray<>();
    private int nextSectionType = -10;
    private int footer;
    PLRecyclerView view;

    protected abstract VH onNewCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onNewBindViewHolder(VH holder, int position);

    public T get(int position) {
        return data.get(position);
    }

    public int getDataSize() {
        return data.size();
    }

    public void addAll(List<? extends T> list) {
        data.addAll(list);
        footer = view != null && view.loadMoreListener != null ? LOAD_MORE : 0;
        changed();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        headers.clear();
        footers.clear();
        sections.clear();
        footer = 0;
        notifyDataSetChanged();
    }

    public void addHeader(SectionItem item) {
        headers.add(sectionType(item));
        changed();
    }

    public void addFooter(SectionItem item) {
        footers.add(sectionType(item));
        changed();
    }

    public void showNoMore() {
        footer = NO_MORE;
        changed();
    }

    public void showEmpty() {
        showEmpty(0, null);
    }

    public void showEmpty(String text) {
        showEmpty(0, text);
    }

    public void showEmpty(int icon, String text) {
        if (view != null) {
            view.show(PLRecyclerView.EMPTY, text, icon);
        }
    }

    public void showError(String text) {
        if (view != null) {
            view.show(PLRecyclerView.ERROR, text, 0);
        }
    }

    private int sectionType(SectionItem item) {
        sections.put(--nextSectionType, item);
        return nextSectionType;
    }

    private void changed() {
        notifyDataSetChanged();
        if (view != null) {
            view.show(PLRecyclerView.CONTENT, null, 0);
        }
    }

    boolean isItem(int position) {
        position -= headers.size();
        return position >= 0 && position < data.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + footers.size() + (footer != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        position -= headers.size();
        if (position < data.size()) {
            T item = data.get(position);
            return item instanceof ItemType ? ((ItemType) item).itemType() : 0;
        }
        position -= data.size();
        return position < footers.size() ? footers.get(position) : footer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= 0) {
            return onNewCreateViewHolder(parent, viewType);
        }
        View row = viewType == LOAD_MORE || viewType == NO_MORE ? view.newFooter() : sections.get(viewType).createView(parent);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type >= 0) {
            onNewBindViewHolder((VH) holder, position - headers.size());
        } else if (type == LOAD_MORE || type == NO_MORE) {
            view.bindFooter(holder.itemView, type == NO_MORE);
        } else {
            sections.get(type).onBind();
        }
    }
}

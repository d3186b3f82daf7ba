// Stand-in for hongyangAndroid flowlayout's TagAdapter (com.zhy:flowlayout-lib, not served).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> data;
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    /**
     * Refills directly, whereas the library notifies TagFlowLayout through a listener.
     */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.fill();
        }
    }

    int getCount() {
        return data == null ? 0 : data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }
}

// Stand-in for hongyangAndroid flowlayout's TagFlowLayout (com.zhy:flowlayout-lib, not served):
// one view per adapter item; a tap on a tag goes to the adapter's onSelected.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Each tap calls onSelected, with no checked state, unlike the library's TagFlowLayout, which
 * toggles selection.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        fill();
    }

    void fill() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = viewAt(adapter, i);
            view.setOnClickListener(v -> adapter.onSelected(position, v));
            addView(view);
        }
    }

    private <T> View viewAt(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }
}

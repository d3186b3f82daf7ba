// Stand-in for PLRecyclerView (not served): a grid; PLRecyclerView gives non-item rows the full width.
package com.pengl.PLRecyclerView;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class PLGridLayoutManager extends GridLayoutManager {

    public PLGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}

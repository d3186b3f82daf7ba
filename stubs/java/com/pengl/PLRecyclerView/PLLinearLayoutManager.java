// Stand-in for PLRecyclerView (not served): a vertical list.
package com.pengl.PLRecyclerView;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class PLLinearLayoutManager extends LinearLayoutManager {

    public PLLinearLayoutManager(Context context) {
        super(context);
    }
}

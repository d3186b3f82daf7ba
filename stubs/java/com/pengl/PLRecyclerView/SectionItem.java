// Stand-in for PLRecyclerView (not served): a header or footer row of a list.
package com.pengl.PLRecyclerView;

import android.view.View;
import android.view.ViewGroup;

public interface SectionItem {
    View createView(ViewGroup parent);

    void onBind();
}

// Stand-in for PLRecyclerView (not served): set-up of the empty view, each time it shows.
package com.pengl.PLRecyclerView;

import android.view.View;

public interface ConfigureEmpty {
    void configureEmptyView(View emptyView);
}

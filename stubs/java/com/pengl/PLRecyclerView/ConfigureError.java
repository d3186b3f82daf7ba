// Stand-in for PLRecyclerView (not served): set-up of the error view, each time it shows.
package com.pengl.PLRecyclerView;

import android.view.View;

public interface ConfigureError {
    void configureErrorView(View errorView);
}

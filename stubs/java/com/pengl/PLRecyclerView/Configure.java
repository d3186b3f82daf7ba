// Stand-in for PLRecyclerView (not served): set-up of each state view, each time it shows.
package com.pengl.PLRecyclerView;

import android.view.View;

public interface Configure extends ConfigureEmpty, ConfigureError {
    void configureLoadingView(View loadingView);

    void configureLoadMoreView(View loadMoreView);

    void configureNoMoreView(View noMoreView);

    void configureLoadMoreFailedView(View loadMoreFailedView);
}

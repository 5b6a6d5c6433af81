// Stand-in for SmartRefreshLayout 1.1's RefreshLayout: the calls the app makes on the layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Starts a refresh and calls the OnRefreshListener; false while one is running. */
    boolean autoRefresh();

    /** Starts a load and calls the OnLoadMoreListener; false while one is running. */
    boolean autoLoadMore();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** True from autoLoadMore until finishLoadMore. */
    boolean isLoading();
}

// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh.layout.api),
// not served here. The listeners receive the layout as this type.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Whether a pull up at the end of the list asks for more. */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Ends the refresh, so a new pull down can start one. */
    RefreshLayout finishRefresh();

    /** Ends the load, so a new pull up can start one. */
    RefreshLayout finishLoadMore();
}

// Small replacement for SmartRefreshLayout 1.x: the refresh layout as its listener sees it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the refresh in progress. */
    void finishRefresh();
}

// Small replacement for SmartRefreshLayout 1.x: pull to refresh on androidx SwipeRefreshLayout,
// with the 1.x listener and finishRefresh calls handed on to it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Fully qualified: the simple name would mean SwipeRefreshLayout.OnRefreshListener here.
    public void setOnRefreshListener(
            final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(() -> listener.onRefresh(SmartRefreshLayout.this));
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }
}

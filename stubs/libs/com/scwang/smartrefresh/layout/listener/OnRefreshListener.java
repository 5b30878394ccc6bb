/*
 * Stand-in for SmartRefreshLayout 1.0's OnRefreshListener (com.scwang.smartrefresh.layout.listener),
 * which the registry does not serve: called when the layout starts a refresh.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}

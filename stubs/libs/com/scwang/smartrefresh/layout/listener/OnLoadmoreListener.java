/*
 * Stand-in for SmartRefreshLayout 1.0's OnLoadmoreListener (com.scwang.smartrefresh.layout.listener),
 * which the registry does not serve: called when the layout starts a load-more.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}

/*
 * Stand-in for SmartRefreshLayout 1.0's RefreshLayout (com.scwang.smartrefresh.layout.api), which the
 * registry does not serve: the layout as its listeners see it, ending a load-more.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishLoadmore(boolean success);
}

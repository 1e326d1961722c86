// Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout: the 1.x type the listeners receive, a 2.x RefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}

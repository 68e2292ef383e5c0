/* Stand-in for SmartRefreshLayout 1.x RefreshFooter (com.scwang.smartrefresh), written for this project: marks a footer view. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}

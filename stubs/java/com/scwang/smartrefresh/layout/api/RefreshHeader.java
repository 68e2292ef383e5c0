/* Stand-in for SmartRefreshLayout 1.x RefreshHeader (com.scwang.smartrefresh), written for this project: marks a header view. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}

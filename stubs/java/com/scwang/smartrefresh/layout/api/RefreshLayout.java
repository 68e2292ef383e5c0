/* Stand-in for SmartRefreshLayout 1.x RefreshLayout (com.scwang.smartrefresh), written for this project: only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    RefreshLayout setHeaderHeight(float dp);
}

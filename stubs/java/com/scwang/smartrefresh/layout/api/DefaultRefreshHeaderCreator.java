/* Stand-in for SmartRefreshLayout 1.x DefaultRefreshHeaderCreator (com.scwang.smartrefresh), written for this project. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}

/* Stand-in for SmartRefreshLayout 1.x DefaultRefreshFooterCreator (com.scwang.smartrefresh), written for this project. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}

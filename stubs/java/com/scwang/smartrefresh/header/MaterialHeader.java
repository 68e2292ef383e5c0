/* Stand-in for SmartRefreshLayout 1.x MaterialHeader (com.scwang.smartrefresh.header), written for this project:
   choosing it makes SmartRefreshLayout show the Material spinner of the SwipeRefreshLayout it extends. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends View implements RefreshHeader {
    public MaterialHeader(Context context) { super(context); }
}

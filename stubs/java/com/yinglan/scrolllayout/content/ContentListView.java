/* Stand-in for scrolllayout's ContentListView (com.yinglan.scrolllayout.content), written for this project: a ListView usable from XML. */
package com.yinglan.scrolllayout.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ContentListView extends ListView {
    public ContentListView(Context context, AttributeSet attrs) { super(context, attrs); }
}

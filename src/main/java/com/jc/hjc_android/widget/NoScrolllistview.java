/*
 * Replaces the height limit with AT_MOST Integer.MAX_VALUE >> 2, the largest size a MeasureSpec
 * holds, so the list measures every row and an outer view scrolls.
 */
package com.jc.hjc_android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按全部内容高度测量的 ListView，不自己滚动。
 */
public class NoScrolllistview extends ListView {

    public NoScrolllistview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

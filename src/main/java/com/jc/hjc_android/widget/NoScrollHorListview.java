/*
 * Passes an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec holds, so the
 * grid measures its full content height and an outer view scrolls.
 */
package com.jc.hjc_android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 横向排列多列的列表（GridView），按全部内容高度测量，不自己滚动。
 */
public class NoScrollHorListview extends GridView {

    public NoScrollHorListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

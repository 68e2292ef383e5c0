/*
 * Replaces the parent's height limit with AT_MOST Integer.MAX_VALUE >> 2, the largest size a
 * MeasureSpec holds, leaving scrolling to an enclosing view.
 */
package com.jc.hjc_android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 不自己滚动的 WebView：按内容全高测量，由外层滚动。
 */
public class NoScrollWebView extends WebView {

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

/*
 * Adds only the layout constructor and inherits RoundImageView's 8dp rounded clip.
 */
package com.jc.hjc_android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 资讯列表的圆角矩形图片。
 */
public class XCRoundRectImageView extends RoundImageView {

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * An ImageView subclass that adds nothing beyond its super constructor except a Style enum giving
 * a crop frame's shape.
 */
package com.jc.hjc_android.widget.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 裁剪图片控件；应用只用到裁剪框形状 Style。
 */
public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

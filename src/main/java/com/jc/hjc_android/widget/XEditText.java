/*
 * A plain EditText with only the layout constructor and no added behaviour.
 */
package com.jc.hjc_android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 反馈内容输入框。
 */
public class XEditText extends EditText {

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

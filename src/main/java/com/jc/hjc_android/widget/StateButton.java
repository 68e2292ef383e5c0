/*
 * Shows the button at half opacity while disabled and at full opacity when enabled, updated on
 * each setEnabled call.
 */
package com.jc.hjc_android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 不可用时变半透明的按钮（如倒计时中的“发送验证码”）。
 */
public class StateButton extends Button {

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}

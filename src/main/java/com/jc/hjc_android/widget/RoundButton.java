/*
 * Centres its text and, on each size change, turns its background into a pill: a plain
 * ColorDrawable is replaced by a GradientDrawable of the same colour, whose corner radius becomes
 * half the height.
 */
package com.jc.hjc_android.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆角按钮：纯色背景换成两端半圆的圆角背景。
 */
public class RoundButton extends TextView {

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable bg = getBackground();
        if (bg instanceof ColorDrawable) {
            GradientDrawable round = new GradientDrawable();
            round.setColor(((ColorDrawable) bg).getColor());
            bg = round;
            setBackground(round);
        }
        // Example: a height of 40 px gives radius 20, a half circle at each end; other drawable
        // types stay unchanged.
        if (bg instanceof GradientDrawable) {
            ((GradientDrawable) bg).setCornerRadius(h / 2f);
        }
    }
}

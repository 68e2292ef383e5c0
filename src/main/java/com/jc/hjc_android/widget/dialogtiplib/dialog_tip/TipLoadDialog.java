/*
 * Wraps a plain Dialog whose content, built in code, is a dark rounded box with a spinner above a
 * message. Callers set the message and type with setMsgAndType, then call show() and later
 * dismiss(); setNoShadowTheme and the cancel setters adjust the same dialog window.
 */
package com.jc.hjc_android.widget.dialogtiplib.dialog_tip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 提示框：深色圆角框里一个转圈和一行文字。类型 5 为加载中（显示转圈，不自动消失）。
 */
public class TipLoadDialog {
    /**
     * The only type that shows the spinner; every other type hides it.
     */
    public static final int ICON_TYPE_LOADING2 = 5;

    private final Context mContext;
    private final Dialog mDialog;
    private final ProgressBar mProgress;
    private final TextView mMsg;

    public TipLoadDialog(Context context) {
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        // Padding of 20dp; the message gets half of it, 10dp, above the text.
        int pad = (int) (20 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (110 * density));
        GradientDrawable bg = new GradientDrawable();
        // Black with alpha 0xCC (204 of 255), so the screen behind shows through slightly.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);

        mProgress = new ProgressBar(context);
        box.addView(mProgress, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));
        mMsg = new TextView(context);
        mMsg.setTextColor(Color.WHITE);
        mMsg.setTextSize(14);
        mMsg.setPadding(0, pad / 2, 0, 0);
        box.addView(mMsg);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(box);
        if (mDialog.getWindow() != null) {
            // Transparent window background so that only the rounded box is drawn.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** 不给背后的界面加暗色遮罩 */
    public TipLoadDialog setNoShadowTheme() {
        if (mDialog.getWindow() != null) mDialog.getWindow().setDimAmount(0f);
        return this;
    }

    public TipLoadDialog setMsgAndType(String msg, int type) {
        mMsg.setText(msg);
        // Null or empty text hides the message view, which leaves only the spinner when the type
        // is loading.
        mMsg.setVisibility(msg == null || msg.isEmpty() ? View.GONE : View.VISIBLE);
        mProgress.setVisibility(type == ICON_TYPE_LOADING2 ? View.VISIBLE : View.GONE);
        return this;
    }

    public void show() {
        // 界面已关闭时不再显示
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
        mDialog.show();
    }

    public void dismiss() {
        // Checked so that dismissing a dialog that was never shown, or is already closed, does
        // nothing.
        if (mDialog.isShowing()) mDialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }
}

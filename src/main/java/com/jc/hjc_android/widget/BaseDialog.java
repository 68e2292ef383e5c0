/*
 * Shows a dialog inflated from a layout id, with window position, size, padding, animation and
 * click handlers taken from a Builder. Settings are collected on the Builder, and builder() passes
 * it to the private constructor, which applies them once; showing and closing then use the
 * ordinary Dialog calls.
 */
package com.jc.hjc_android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 通用对话框：由 Builder 指定布局、位置、大小、内边距、动画和点击事件。
 */
public class BaseDialog extends Dialog {
    private final View mView;

    private BaseDialog(Builder builder) {
        super(builder.context);
        // Must come before setContentView; Android throws if a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the root's layout_ attributes are dropped and the window
        // size below decides the size; viewId must be set, because 0 is not a layout.
        mView = LayoutInflater.from(builder.context).inflate(builder.viewId, null);
        setContentView(mView);
        setCanceledOnTouchOutside(builder.touchCanceled);
        // Ids that are not found in the inflated view are skipped.
        for (int i = 0; i < builder.listeners.size(); i++) {
            View v = mView.findViewById(builder.listeners.keyAt(i));
            if (v != null) v.setOnClickListener(builder.listeners.valueAt(i));
        }
        Window window = getWindow();
        if (window != null) {
            // Transparent so that only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 内边距加在 DecorView 上，MATCH_PARENT 宽度时两边留白
            float density = builder.context.getResources().getDisplayMetrics().density;
            int[] p = builder.paddingDp;
            // Example: 16dp at density 3 becomes 48 px; the cast drops fractions.
            window.getDecorView().setPadding((int) (p[0] * density), (int) (p[1] * density),
                    (int) (p[2] * density), (int) (p[3] * density));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = builder.gravity;
            lp.width = builder.width;
            lp.height = builder.height;
            // 0 means no animation was set, so the window keeps its default animation.
            if (builder.animation != 0) lp.windowAnimations = builder.animation;
            window.setAttributes(lp);
        }
    }

    /**
     * Casts to the type the caller expects; a wrong type throws ClassCastException at the caller,
     * and an unknown id gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        return (T) mView.findViewById(id);
    }

    public void close() {
        dismiss();
    }

    public static class Builder {
        private final Context context;
        private int viewId;
        /**
         * Values in dp, in left, top, right, bottom order.
         */
        private final int[] paddingDp = new int[4];
        private int gravity = Gravity.CENTER;
        private int animation;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private boolean touchCanceled = true;
        /**
         * Keyed by view id; a second listener for the same id replaces the first.
         */
        private final SparseArray<View.OnClickListener> listeners = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setViewId(@LayoutRes int viewId) {
            this.viewId = viewId;
            return this;
        }

        public Builder setPaddingdp(int left, int top, int right, int bottom) {
            paddingDp[0] = left;
            paddingDp[1] = top;
            paddingDp[2] = right;
            paddingDp[3] = bottom;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setAnimation(@StyleRes int animation) {
            this.animation = animation;
            return this;
        }

        /** -1 = MATCH_PARENT，-2 = WRAP_CONTENT，其余为像素 */
        public Builder setWidthHeightpx(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder isOnTouchCanceled(boolean canceled) {
            this.touchCanceled = canceled;
            return this;
        }

        public Builder addViewOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
            listeners.put(viewId, listener);
            return this;
        }

        /**
         * Each call makes a new dialog from the current settings; the dialog is not shown yet.
         */
        public BaseDialog builder() {
            return new BaseDialog(this);
        }
    }
}

/* Stand-in for blankj utilcode 1.x (com.blankj.utilcode.util), written for this project: only the members the app calls. */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.widget.Toast;

/** Toasts on the main thread; a new toast cancels the one still showing. */
public final class ToastUtils {
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;
    private static Toast current;

    private ToastUtils() {
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void showShort(CharSequence text) {
        show(text == null ? "null" : text, 0, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text == null ? "null" : text, 0, Toast.LENGTH_LONG);
    }

    /** Shows the given layout as a short toast. */
    public static void showCustomShort(@LayoutRes int layoutId) {
        // Nothing is returned here, whereas the library's showCustomShort returns the inflated
        // view.
        show(null, layoutId, Toast.LENGTH_SHORT);
    }

    private static void show(final CharSequence text, final int layoutId, final int duration) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (current != null) current.cancel();
                Toast toast;
                if (layoutId != 0) {
                    toast = new Toast(Utils.getApp());
                    toast.setView(LayoutInflater.from(Utils.getApp()).inflate(layoutId, null));
                    toast.setDuration(duration);
                } else {
                    toast = Toast.makeText(Utils.getApp(), text, duration);
                }
                if (gravity != -1) toast.setGravity(gravity, xOffset, yOffset);
                current = toast;
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}

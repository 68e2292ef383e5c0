/*
 * Shows a plain message dialog with one confirm button that only dismisses it.
 */
package com.jc.hjc_android.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 简单提示框。
 */
public class DialogUtils {

    public static void showUpdateDialog(String msg, Activity activity) {
        // Showing a dialog on a missing or finishing activity can fail because its window is going
        // away, so nothing is shown then.
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }
}

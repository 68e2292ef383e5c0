package com.jc.hjc_android.widget;

import android.widget.PopupWindow;

/**
 * 弹出窗口（BalanceActivity 中只声明了字段）。
 */
public class CustomPopupWindow extends PopupWindow {
}

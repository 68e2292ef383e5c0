/* Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), written for this project: only the members the app calls.
   Shared part: a bottom dialog with cancel / title / submit above a row of NumberPicker columns. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public abstract class BasePickerView {
    protected final Context context;
    private final String title, submitText, cancelText;
    private Dialog dialog;
    private LinearLayout columns;

    BasePickerView(Context context, String title, String submitText, String cancelText) {
        this.context = context;
        this.title = title;
        this.submitText = submitText;
        this.cancelText = cancelText;
    }

    /** Opens the picker on the current selection. */
    public void show() {
        if (dialog == null) {
            createDialog();
        }
        columns.removeAllViews();
        buildColumns();
        dialog.show();
    }

    /** Adds the columns (via newColumn) and fills them from the current selection. */
    abstract void buildColumns();

    /** Reports the current selection to the listener. */
    abstract void submit();

    NumberPicker newColumn() {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        columns.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** Puts labels into a column (one blank row if empty) and selects index, clamped; returns the index used. */
    static int fill(NumberPicker p, List<String> labels, int index) {
        String[] values = labels.isEmpty() ? new String[]{""} : labels.toArray(new String[0]);
        int selected = Math.max(0, Math.min(index, values.length - 1));
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(values.length - 1);
        p.setDisplayedValues(values);
        p.setValue(selected);
        p.setWrapSelectorWheel(false);
        return selected;
    }

    private void createDialog() {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(cancelText, pad);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = button(submitText, pad);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            submit();
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        columns = new LinearLayout(context);
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This stub always shows the picker in a Dialog pinned to the bottom of the window. The
        // library picker instead attaches its view to the activity's decor view by default, and
        // uses a dialog only when the builder sets isDialog(true).
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(String text, int pad) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(0xFF057DFF);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }
}

/* Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), written for this project: only the members the app calls.
   One to three linked columns; items are shown by toString(). */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final OnOptionsSelectChangeListener changeListener;
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private int opt1, opt2, opt3;
    private NumberPicker col1, col2, col3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, OnOptionsSelectChangeListener changeListener,
                             String title, String submitText, String cancelText) {
        super(context, title, submitText, cancelText);
        this.listener = listener;
        this.changeListener = changeListener;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items != null ? options1Items : Collections.<T>emptyList();
        items2 = options2Items;
        items3 = options3Items;
    }

    public void setSelectOptions(int option1) {
        opt1 = option1;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        opt1 = option1;
        opt2 = option2;
        opt3 = option3;
    }

    private List<T> level2() {
        return items2 == null || opt1 >= items2.size() ? Collections.<T>emptyList() : items2.get(opt1);
    }

    private List<T> level3() {
        if (items3 == null || opt1 >= items3.size() || opt2 >= items3.get(opt1).size()) {
            return Collections.emptyList();
        }
        return items3.get(opt1).get(opt2);
    }

    /**
     * Labels come from toString() only. The library first uses getPickerViewText() for items that
     * implement its IPickerViewData interface.
     */
    private static List<String> labels(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) {
            out.add(o == null ? "" : o.toString());
        }
        return out;
    }

    @Override
    void buildColumns() {
        col1 = newColumn();
        col2 = items2 != null ? newColumn() : null;
        col3 = items3 != null ? newColumn() : null;
        opt1 = fill(col1, labels(items1), opt1);
        refreshFrom2();
        col1.setOnValueChangedListener((p, oldVal, newVal) -> {
            opt1 = newVal;
            refreshFrom2();
            changed();
        });
        if (col2 != null) {
            col2.setOnValueChangedListener((p, oldVal, newVal) -> {
                opt2 = newVal;
                refreshFrom3();
                changed();
            });
        }
        if (col3 != null) {
            col3.setOnValueChangedListener((p, oldVal, newVal) -> {
                opt3 = newVal;
                changed();
            });
        }
    }

    /** Refills the dependent columns, keeping their indices where they still fit. */
    private void refreshFrom2() {
        if (col2 != null) {
            opt2 = fill(col2, labels(level2()), opt2);
        }
        refreshFrom3();
    }

    private void refreshFrom3() {
        if (col3 != null) {
            opt3 = fill(col3, labels(level3()), opt3);
        }
    }

    private void changed() {
        if (changeListener != null) {
            changeListener.onOptionsSelectChanged(opt1, opt2, opt3);
        }
    }

    @Override
    void submit() {
        if (listener != null) {
            listener.onOptionsSelect(opt1, opt2, opt3, null);
        }
    }
}

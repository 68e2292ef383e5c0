/* Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), written for this project: only the members the app calls.
   Columns for year (1900-2100), month, day, hour, minute, second as the type flags say. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final int[] value = new int[6]; // year, month (1-12), day, hour, minute, second
    private final NumberPicker[] cols = new NumberPicker[6];

    /**
     * The library builds this view through TimePickerBuilder and PickerOptions, whereas this stub
     * takes the listener, start date and column flags directly.
     */
    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, boolean[] type) {
        super(context, "", "确定", "取消");
        this.listener = listener;
        this.type = type;
        value[0] = Math.max(1900, Math.min(2100, date.get(Calendar.YEAR)));
        value[1] = date.get(Calendar.MONTH) + 1;
        value[2] = date.get(Calendar.DAY_OF_MONTH);
        value[3] = date.get(Calendar.HOUR_OF_DAY);
        value[4] = date.get(Calendar.MINUTE);
        value[5] = date.get(Calendar.SECOND);
    }

    private static int min(int field) {
        return field == 0 ? 1900 : field <= 2 ? 1 : 0;
    }

    private int max(int field) {
        switch (field) {
            case 0: return 2100;
            case 1: return 12;
            case 2:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(value[0], value[1] - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3: return 23;
            default: return 59;
        }
    }

    private void fillField(int field) {
        List<String> labels = new ArrayList<>();
        for (int v = min(field); v <= max(field); v++) {
            labels.add(v + UNITS[field]);
        }
        value[field] = min(field) + fill(cols[field], labels, value[field] - min(field));
    }

    @Override
    void buildColumns() {
        value[2] = Math.min(value[2], max(2));
        for (int i = 0; i < 6; i++) {
            cols[i] = i < type.length && type[i] ? newColumn() : null;
            if (cols[i] == null) {
                continue;
            }
            fillField(i);
            final int field = i;
            cols[i].setOnValueChangedListener((p, oldVal, newVal) -> {
                value[field] = min(field) + newVal;
                if (field < 2) { // year or month changed: the day range follows
                    value[2] = Math.min(value[2], max(2));
                    if (cols[2] != null) {
                        fillField(2);
                    }
                }
            });
        }
    }

    @Override
    void submit() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value[0], value[1] - 1, value[2], value[3], value[4], value[5]);
        if (listener != null) {
            // Here the second argument is always null, while the library passes the view that was
            // given to show(View).
            listener.onTimeSelect(c.getTime(), null);
        }
    }
}

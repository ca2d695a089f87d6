/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves.
 * Only what the app calls, written from its callers: the wheels are framework NumberPickers.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Year, month and day wheels (as options.type asks) between startDate and endDate.
 * timeSelectListener hears every change of the date, as the picker has no confirm button.
 */
public class TimePickerView extends BasePickerView {
    public Calendar selected = Calendar.getInstance();
    public NumberPicker yearWheel, monthWheel, dayWheel;
    public int startYear, endYear;

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.date != null) {
            selected.setTime(options.date.getTime());
        }
    }

    public void setDate(Calendar date) {
        selected.setTime(date.getTime());
    }

    @Override
    public String containerName() {
        return "timepicker";
    }

    @Override
    public void addWheels(Context context) {
        startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        boolean[] type = options.type;
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheelChanged();
            }
        };
        // Hours, minutes and seconds in type[3] to type[5] get no wheel here, whereas the library
        // shows them.
        if (type[0]) {
            yearWheel = addWheel(context, numbers(startYear, endYear, options.labelYear),
                    selected.get(Calendar.YEAR) - startYear, false);
            yearWheel.setOnValueChangedListener(listener);
        }
        if (type[1]) {
            monthWheel = addWheel(context, numbers(1, 12, options.labelMonth), selected.get(Calendar.MONTH), options.cyclic);
            monthWheel.setOnValueChangedListener(listener);
        }
        if (type[2]) {
            // The day wheel always lists 1 to 31, and onWheelChanged clamps the day to the month's
            // length; the library resizes the day wheel for each month.
            dayWheel = addWheel(context, numbers(1, 31, options.labelDay), selected.get(Calendar.DAY_OF_MONTH) - 1, options.cyclic);
            dayWheel.setOnValueChangedListener(listener);
        }
    }

    public void onWheelChanged() {
        Calendar date = (Calendar) selected.clone();
        date.set(Calendar.DAY_OF_MONTH, 1);
        if (yearWheel != null) {
            date.set(Calendar.YEAR, startYear + yearWheel.getValue());
        }
        if (monthWheel != null) {
            date.set(Calendar.MONTH, monthWheel.getValue());
        }
        if (dayWheel != null) {
            int day = Math.min(dayWheel.getValue() + 1, date.getActualMaximum(Calendar.DAY_OF_MONTH));
            date.set(Calendar.DAY_OF_MONTH, day);
        }
        if (options.startDate != null && date.before(options.startDate)) {
            date.setTime(options.startDate.getTime());
        }
        if (options.endDate != null && date.after(options.endDate)) {
            date.setTime(options.endDate.getTime());
        }
        selected = date;
        if (options.timeSelectListener != null) {
            // The view passed here is rootView, whereas the library passes the clicked view.
            options.timeSelectListener.onTimeSelect(date.getTime(), rootView);
        }
    }

    public static String[] numbers(int from, int to, String label) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = (from + i) + (label == null ? "" : label);
        }
        return values;
    }
}

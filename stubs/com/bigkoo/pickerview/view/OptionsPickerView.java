/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves.
 * Only what the app calls, written from its callers: the wheels are framework NumberPickers.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel over the first list, and when given, a second wheel over the list linked to the first
 * selection and a third over the list linked to the first two. optionsSelectListener and
 * optionsSelectChangeListener hear every change of the selection, as the picker has no confirm
 * button.
 */
public class OptionsPickerView<T> extends BasePickerView {
    public List<T> options1Items = new ArrayList<>();
    public List<List<T>> options2Items;
    public List<List<List<T>>> options3Items;
    public int selected;
    public NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        selected = options.option1;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items != null ? options1Items : new ArrayList<T>();
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void setSelectOptions(int option1) {
        selected = option1;
        options.option1 = option1;
        refresh();
    }

    public void setSelectOptions(int option1, int option2) {
        options.option2 = option2;
        setSelectOptions(option1);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        options.option3 = option3;
        setSelectOptions(option1, option2);
    }

    @Override
    public String containerName() {
        return "optionspicker";
    }

    @Override
    public void addWheels(Context context) {
        selected = options.option1;
        wheel1 = addWheel(context, labels(options1Items, options.label1), selected, options.cyclic || options.cyclic1);
        if (options2Items != null) {
            wheel2 = addWheel(context, new String[0], 0, options.cyclic2);
        }
        if (options3Items != null) {
            wheel3 = addWheel(context, new String[0], 0, options.cyclic3);
        }
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == wheel1) {
                    selected = newVal;
                    options.option1 = newVal;
                } else if (picker == wheel2) {
                    options.option2 = newVal;
                } else {
                    options.option3 = newVal;
                }
                refresh();
                if (options.optionsSelectListener != null) {
                    // The view passed here is rootView, whereas the library passes the view that
                    // was clicked to confirm.
                    options.optionsSelectListener.onOptionsSelect(options.option1, wheel2 == null ? 0 : options.option2,
                            wheel3 == null ? 0 : options.option3, rootView);
                }
                if (options.optionsSelectChangeListener != null) {
                    options.optionsSelectChangeListener.onOptionsSelectChanged(options.option1,
                            wheel2 == null ? 0 : options.option2, wheel3 == null ? 0 : options.option3);
                }
            }
        };
        wheel1.setOnValueChangedListener(listener);
        if (wheel2 != null) wheel2.setOnValueChangedListener(listener);
        if (wheel3 != null) wheel3.setOnValueChangedListener(listener);
        refresh();
    }

    /**
     * Shows the lists linked to the current selection and moves the wheels to the selected
     * positions (kept inside the lists).
     */
    public void refresh() {
        if (wheel1 == null) return;
        options.option1 = show(wheel1, labels(options1Items, options.label1), options.option1);
        if (wheel2 != null) {
            List<T> second = pick(options2Items, options.option1);
            options.option2 = show(wheel2, labels(second, options.label2), options.option2);
            if (wheel3 != null) {
                List<List<T>> thirdLists = pick(options3Items, options.option1);
                options.option3 = show(wheel3, labels(pick(thirdLists, options.option2), options.label3), options.option3);
            }
        }
    }

    private static <E> List<E> pick(List<List<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size() || lists.get(index) == null) return new ArrayList<>();
        return lists.get(index);
    }

    private String[] labels(List<T> items, String label) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = items.get(i) + (options.centerLabel || label == null ? "" : " " + label);
        }
        return labels;
    }

    private static int show(NumberPicker wheel, String[] labels, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) {
            wheel.setDisplayedValues(labels);
        }
        int value = Math.max(0, Math.min(selected, labels.length - 1));
        wheel.setValue(value);
        return value;
    }
}

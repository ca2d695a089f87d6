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
 * Up to three linked wheels: the second shows options2Items[first], the third
 * options3Items[first][second]. Every change of the selection goes to optionsSelectListener and
 * optionsSelectChangeListener, as the picker has no confirm button.
 */
public class OptionsPickerView<T> extends BasePickerView {
    public List<T> options1Items = new ArrayList<>();
    public List<List<T>> options2Items;
    public List<List<List<T>>> options3Items;
    public int selected;
    public int selected2;
    public int selected3;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        selected = options.option1;
        selected2 = options.option2;
        selected3 = options.option3;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items != null ? options1Items : new ArrayList<T>();
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void setSelectOptions(int option1) {
        selected = option1;
    }

    public void setSelectOptions(int option1, int option2) {
        selected = option1;
        selected2 = option2;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected = option1;
        selected2 = option2;
        selected3 = option3;
    }

    @Override
    public String containerName() {
        return "optionspicker";
    }

    @Override
    public void addWheels(Context context) {
        NumberPicker wheel = addWheel(context, labels(options1Items, options.label1), selected, options.cyclic || options.cyclic1);
        if (options2Items != null) {
            wheel2 = addWheel(context, labels(second(), options.label2), selected2, options.cyclic || options.cyclic2);
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected2 = newVal;
                    refill(wheel3, labels(third(), options.label3));
                    notifySelection();
                }
            });
        }
        if (options3Items != null) {
            wheel3 = addWheel(context, labels(third(), options.label3), selected3, options.cyclic || options.cyclic3);
            wheel3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected3 = newVal;
                    notifySelection();
                }
            });
        }
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selected = newVal;
                refill(wheel2, labels(second(), options.label2));
                refill(wheel3, labels(third(), options.label3));
                notifySelection();
            }
        });
    }

    private List<T> second() {
        return options2Items != null && selected < options2Items.size() ? options2Items.get(selected) : new ArrayList<T>();
    }

    private List<T> third() {
        if (options3Items == null || selected >= options3Items.size()) {
            return new ArrayList<T>();
        }
        List<List<T>> lists = options3Items.get(selected);
        return selected2 < lists.size() ? lists.get(selected2) : new ArrayList<T>();
    }

    private String[] labels(List<T> items, String label) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = items.get(i) + (options.centerLabel || label == null ? "" : " " + label);
        }
        return labels;
    }

    // Shows new values on a linked wheel, keeping its position where the new list allows.
    private void refill(NumberPicker wheel, String[] labels) {
        if (wheel == null) {
            return;
        }
        int value = Math.max(0, Math.min(wheel.getValue(), labels.length - 1));
        wheel.setDisplayedValues(null);
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) {
            wheel.setDisplayedValues(labels);
        }
        wheel.setValue(value);
        if (wheel == wheel2) {
            selected2 = value;
        } else {
            selected3 = value;
        }
    }

    private void notifySelection() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(selected, selected2, selected3, rootView);
        }
        if (options.optionsSelectChangeListener != null) {
            options.optionsSelectChangeListener.onOptionsSelectChanged(selected, selected2, selected3);
        }
    }
}

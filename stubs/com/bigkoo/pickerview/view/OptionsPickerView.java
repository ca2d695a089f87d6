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
 * One wheel over the first list (the linked second and third lists are not used by the app).
 * optionsSelectListener hears every change of the selection, as the picker has no confirm button.
 */
public class OptionsPickerView<T> extends BasePickerView {
    public List<T> options1Items = new ArrayList<>();
    public int selected;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        selected = options.option1;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items != null ? options1Items : new ArrayList<T>();
    }

    public void setSelectOptions(int option1) {
        selected = option1;
    }

    @Override
    public String containerName() {
        return "optionspicker";
    }

    @Override
    public void addWheels(Context context) {
        String[] labels = new String[options1Items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options1Items.get(i) + (options.centerLabel || options.label1 == null ? "" : " " + options.label1);
        }
        NumberPicker wheel = addWheel(context, labels, selected, options.cyclic || options.cyclic1);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selected = newVal;
                if (options.optionsSelectListener != null) {
                    options.optionsSelectListener.onOptionsSelect(newVal, 0, 0, rootView);
                }
            }
        });
    }
}

/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves.
 * Only what the app calls, written from its callers: the wheels are framework NumberPickers.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Shows the picker inside options.decorView (the activity's content when none is given): the view
 * of options.layoutRes, or a plain row, holding the wheels in its child with id containerName.
 */
public abstract class BasePickerView {
    public final PickerOptions options;
    public View rootView;
    public ViewGroup wheelContainer;

    public BasePickerView(PickerOptions options) {
        this.options = options;
    }

    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            return;
        }
        Context context = options.context;
        ViewGroup parent = options.decorView;
        if (parent == null && context instanceof Activity) {
            parent = ((Activity) context).findViewById(android.R.id.content);
        }
        if (options.layoutRes != 0) {
            rootView = LayoutInflater.from(context).inflate(options.layoutRes, parent, false);
        } else {
            rootView = new LinearLayout(context);
        }
        rootView.setBackgroundColor(options.bgColor);
        int containerId = context.getResources().getIdentifier(containerName(), "id", context.getPackageName());
        View container = containerId != 0 ? rootView.findViewById(containerId) : null;
        if (container instanceof ViewGroup) {
            wheelContainer = (ViewGroup) container;
        } else if (rootView instanceof ViewGroup) {
            wheelContainer = (ViewGroup) rootView;
        }
        if (options.customListener != null) {
            options.customListener.customLayout(rootView);
        }
        addWheels(context);
        if (parent != null) {
            parent.addView(rootView);
        }
    }

    /**
     * Only hides rootView and leaves it in the parent, so a later show() just makes it visible
     * again; the library removes it from the decor view.
     */
    public void dismiss() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Text size, colours, divider colour and line spacing from the options are never applied to
     * these wheels, unlike the library, whose wheels take them from the options.
     */
    public NumberPicker addWheel(Context context, String[] labels, int selected, boolean wrap) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) {
            wheel.setDisplayedValues(labels);
        }
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
        wheel.setWrapSelectorWheel(wrap);
        if (wheelContainer != null) {
            wheelContainer.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return wheel;
    }

    public abstract String containerName();

    public abstract void addWheels(Context context);
}

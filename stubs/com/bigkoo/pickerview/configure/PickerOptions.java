/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves.
 * Only what the app calls, written from its callers: the wheels are framework NumberPickers.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Settings of one picker; buildType is TYPE_PICKER_OPTIONS (1) or TYPE_PICKER_TIME (2).
 */
public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public final int buildType;
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public CustomListener customListener;
    // time picker: which of year, month, day, hours, minutes, seconds are shown
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String labelYear, labelMonth, labelDay, labelHours, labelMinutes, labelSeconds;
    public int xOffsetYear, xOffsetMonth, xOffsetDay, xOffsetHours, xOffsetMinutes, xOffsetSeconds;
    // options picker
    public String label1, label2, label3;
    public int option1, option2, option3;
    public boolean cyclic1, cyclic2, cyclic3;
    // both
    public boolean cyclic;
    public int layoutRes;
    public ViewGroup decorView;
    public int textSizeContent;
    public int textColorCenter;
    public int textColorOut;
    public int dividerColor;
    public int bgColor;
    public float lineSpacingMultiplier;
    public int maxAngle, centerAngle, minAngle;
    public boolean dialog;
    // shown inline, never as a dialog here, so there is no outside touch to cancel it
    public boolean cancelable = true;
    public boolean centerLabel;
    public boolean restoreItem;

    public PickerOptions(int buildType) {
        this.buildType = buildType;
    }
}

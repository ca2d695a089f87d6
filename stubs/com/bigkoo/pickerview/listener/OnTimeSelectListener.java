/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves.
 * Only what the app calls, written from its callers: the wheels are framework NumberPickers.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

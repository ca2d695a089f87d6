/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves.
 * Only what the app calls, written from its callers: the wheels are framework NumberPickers.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called with the view inflated from PickerOptions.layoutRes, before the wheels are added.
 */
public interface CustomListener {
    void customLayout(View v);
}

/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves.
 * Only what the app calls, written from its callers.
 */
package com.bigkoo.pickerview.listener;

/**
 * Hears each change of an options picker's selection (indices of the first, second, third wheel).
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}

/*
 * Stand-in for the wheel view of the Android-PickerView library (com.contrarywind), which no
 * registry serves. Only what the app calls, written from its callers.
 */
package com.contrarywind.adapter;

/**
 * The items of a wheel.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}

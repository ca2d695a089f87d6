/*
 * A LinearLayout that only inflates layout_sync_status into itself; the shorter constructors chain
 * down to the three-argument one, so inflation happens once whichever constructor is used.
 */
package com.xj.inxfit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.xj.inxfit.R;

public class HistorySyncView extends LinearLayout {
    public HistorySyncView(Context context) {
        this(context, null);
    }

    public HistorySyncView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistorySyncView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_sync_status, this);
    }
}

package com.xj.inxfit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import app.ui.widgets.HomeBarCheckListener;

/**
 * The bottom tab bar of the home screen: radio buttons rb_home, rb_data, rb_recode and rb_mine
 * (declared where the bar is used); checking one tells tabSelectListener its position 0 to 3.
 */
public class HomeBar extends RadioGroup {

    /**
     * The id of the checked radio button.
     */
    public int currentIndex;
    public TabSelectListener tabSelectListener;

    public HomeBar(Context context) {
        this(context, null);
    }

    public HomeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener(new HomeBarCheckListener(this));
    }

    public interface TabSelectListener {
        void onTabSelected(int position);
    }
}

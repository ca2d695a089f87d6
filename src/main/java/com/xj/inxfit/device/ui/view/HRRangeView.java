/*
 * Displays five heart-rate zone values, each in its own TextView from an inflated layout, with one
 * int setter per zone.
 */
package com.xj.inxfit.device.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xj.inxfit.R;

/*
* 自定义心率区间展示view
* */
public class HRRangeView extends ConstraintLayout {

    public TextView maxLevelView;
    public TextView withoutOxView;
    public TextView withOxView;
    public TextView greaseBurningView;
    public TextView warmUpView;

    public HRRangeView(Context context) {
        this(context, null);
    }

    public HRRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HRRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflate returns this view, so view.findViewById searches the same children that
        // findViewById would.
        View view = LayoutInflater.from(context).inflate(R.layout.view_hr_range, this);

        maxLevelView = view.findViewById(R.id.item_hr_max_status_value);
        withoutOxView = view.findViewById(R.id.item_hr_without_ox_value);
        withOxView = view.findViewById(R.id.item_hr_ox_value);
        greaseBurningView = view.findViewById(R.id.item_hr_grease_burning_value);
        warmUpView = view.findViewById(R.id.item_hr_warm_up_value);

    }

    /**
     * Each setter turns the int into its decimal text with no range check, so 150 becomes "150"
     * and -1 becomes "-1"; the annotation silences the lint warning about concatenated text passed
     * to setText.
     */
    @SuppressLint("SetTextI18n")
    public void setMaxLevel(int maxLevel){
        maxLevelView.setText(maxLevel + "");
    }

    @SuppressLint("SetTextI18n")
    public void setWithoutOx(int withoutOx){
        withoutOxView.setText(withoutOx + "");
    }

    @SuppressLint("SetTextI18n")
    public void setWithOx(int withOx){
        withOxView.setText(withOx + "");
    }

    @SuppressLint("SetTextI18n")
    public void setWarmUp(int warmUp){
        warmUpView.setText(warmUp + "");
    }

    @SuppressLint("SetTextI18n")
    public void setGreaseBurning(int greaseBurning){
        greaseBurningView.setText(greaseBurning + "");
    }
}

/*
 * A tappable row with a title, a check icon and an optional divider, whose chosen state flips on
 * each click. setChose keeps the chose field and the check icon's visibility in step, and XML
 * attributes can supply the starting values.
 */
package com.xj.inxfit.device.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xj.inxfit.R;

public class ChoseItemView extends ConstraintLayout implements View.OnClickListener {

    public TextView titleView;
    public ImageView checkIcon;
    public View dividerView;
    public boolean chose;

    public ChoseItemView(Context context) {
        this(context, null);
    }

    public ChoseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_chose_item, this);

        titleView = findViewById(R.id.chose_title);
        checkIcon = findViewById(R.id.check_icon);
        dividerView = findViewById(R.id.divider_line);

        if(attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ChoseItemView, 0, 0);
            // Indices follow the ChoseItemView styleable: 1 is the title, 0 the chosen flag and 2
            // the divider flag, both flags defaulting to false; recycle must run after the reads.
            String title = array.getString(1);
            boolean isChose = array.getBoolean(0, false);
            boolean isDivider = array.getBoolean(2, false);
            setTitle(title);
            setChose(isChose);
            setDivider(isDivider);
            array.recycle();
        }
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Toggles from the icon's visibility, not from the field, which gives the same result as
        // long as every change goes through setChose.
        setChose(checkIcon.getVisibility() != VISIBLE);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setTitle(int titleRes){
        titleView.setText(titleRes);
    }

    /**
     * isChose and getChose return the same field.
     */
    public boolean isChose(){
        return chose;
    }

    public boolean getChose(){
        return chose;
    }

    public void setChose(boolean isChose){
        checkIcon.setVisibility(isChose ? VISIBLE : GONE);
        chose = isChose;
    }

    public void setDivider(boolean isDivider){
        dividerView.setVisibility(isDivider ? VISIBLE : GONE);
    }
}

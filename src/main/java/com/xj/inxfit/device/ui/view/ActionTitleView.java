/*
 * Wraps an inflated row layout that holds a title, a content line and an XSwitchButton, and passes
 * each setter straight to one of those child views. Callers read or set the switch through
 * getAction and setAction, and hear its changes through setActionListener.
 */
package com.xj.inxfit.device.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xj.inxfit.R;
import com.xj.inxfit.widget.XSwitchButton;

public class ActionTitleView extends ConstraintLayout {

    public TextView titleView;
    public TextView contentView;
    public XSwitchButton actionSwitch;

    public ActionTitleView(Context context) {
        this(context, null);
    }

    public ActionTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the row's children to this view, so the
        // findViewById calls below must come after it or they return null.
        LayoutInflater.from(context).inflate(R.layout.view_action_title, this);

        titleView = findViewById(R.id.title_view);
        contentView = findViewById(R.id.content_view);
        actionSwitch = findViewById(R.id.action_switch);
    }

    public boolean getAction(){
        return actionSwitch.isChecked();
    }

    public void setAction(boolean action){
        actionSwitch.setChecked(action);
    }

    public void setActionListener(XSwitchButton.OnCheckedChangeListener listener){
        actionSwitch.setOnCheckedChangeListener(listener);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and applies it to the
     * switch alone.
     */
    public void setActionVisiable(int visiable) {
        actionSwitch.setVisibility(visiable);
    }

    public void setContent(String content){
        contentView.setText(content);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setTitle(int titleRes){
        titleView.setText(titleRes);
    }

    public void setContent(int contentRes) {
        contentView.setText(contentRes);
    }
}

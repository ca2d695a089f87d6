package com.xj.inxfit.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The switch of the settings rows: a SwitchButton that reports each change by touch to an
 * OnCheckedChangeListener with itself and the new state.
 */
public class XSwitchButton extends SwitchButton {

    public XSwitchButton(Context context) {
        super(context);
    }

    public XSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        if (listener == null) {
            setChangeListener(null);
            return;
        }
        setChangeListener(new ChangeListener() {
            @Override
            public void onTargetChecked(int targetId, boolean checked) {
                listener.onCheckedChanged(XSwitchButton.this, checked);
            }

            @Override
            public void onChecked(boolean checked) {
                listener.onCheckedChanged(XSwitchButton.this, checked);
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XSwitchButton button, boolean isChecked);
    }
}

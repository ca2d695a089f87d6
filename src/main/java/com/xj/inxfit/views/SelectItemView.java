/*
 * Builds a vertical tab from styled attributes: an icon 24dp square above an 11sp label.
 * setSelected tints both with one colour. An ObjectAnimator in the animator field can spin the
 * icon, and resetIcon cancels it, straightens the icon and shows normalIcon again.
 */
package com.xj.inxfit.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xj.inxfit.R;

/**
 * One tab of HomeActionBar: an icon above a label, drawn in the main colour while selected. A tab
 * given a selectedIcon shows it, spinning, while a sync it started runs; resetIcon stops the spin
 * and puts the tab icon back.
 */
public class SelectItemView extends LinearLayout {
    public ImageView icon;
    public TextView label;
    public Drawable normalIcon;
    public Drawable selectedIcon;
    public ObjectAnimator animator;

    public SelectItemView(Context context) {
        this(context, null);
    }

    public SelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectItemView);
        normalIcon = a.getDrawable(R.styleable.SelectItemView_siv_icon);
        selectedIcon = a.getDrawable(R.styleable.SelectItemView_siv_selectedIcon);
        CharSequence text = a.getText(R.styleable.SelectItemView_siv_text);
        a.recycle();
        icon = new ImageView(context);
        icon.setImageDrawable(normalIcon);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
        label = new TextView(context);
        label.setText(text);
        label.setTextSize(11);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Runs once icon and label exist, so the tab starts in the unselected colour.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // setSelected can run before the constructor has built the icon; this check skips the tint
        // until then.
        if (icon == null) {
            return;
        }
        int color = getResources().getColor(selected ? R.color.color_main : R.color.color_666);
        icon.setColorFilter(color);
        label.setTextColor(color);
    }

    public void resetIcon() {
        if (animator != null) {
            // Cancelling leaves the rotation at the angle it stopped on, so the next line resets
            // it by hand.
            animator.cancel();
        }
        icon.setRotation(0f);
        icon.setImageDrawable(normalIcon);
    }
}

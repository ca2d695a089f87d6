/*
 * Lays its labels out in wrapping lines and tracks which ones are selected. setLabels builds one
 * TextView per item, tagged with its index, and each tap goes through onClick to setLabelSelected.
 * That method is the only one that changes selectedPositions, and the only one that tells the
 * listener. onMeasure and onLayout apply the same wrap rule, so each label lands on the line it
 * was measured on.
 */
package com.xj.inxfit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xj.inxfit.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out in lines that wrap, each a TextView that can be selected by a tap (one at a time
 * for SINGLE, several for MULTI; SINGLE_IRREVOCABLY keeps one selected once chosen). A selected
 * label has its selected state set, so a selector background shows it.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    /**
     * NONE ignores taps. SINGLE lets a tap undo the selection. SINGLE_IRREVOCABLY only moves it to
     * another label. MULTI toggles each label on its own.
     */
    public enum SelectType {
        NONE, SINGLE, SINGLE_IRREVOCABLY, MULTI
    }

    private SelectType selectType = SelectType.SINGLE;
    public final List<Object> labels = new ArrayList<>();
    /**
     * Indexes in the order they were selected, which getSelectLabelDatas follows; setLabelSelected
     * keeps it free of duplicates.
     */
    private final List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Indexes that a tap in MULTI mode can select but never deselect; setLabels does not clear
     * this list, so it outlives a change of labels.
     */
    private final List<Integer> compulsoryPositions = new ArrayList<>();
    /**
     * These margins are set in field initializers, which run after the super constructor, so
     * getContext() is already available for the dp conversion.
     */
    public int wordMargin = AppUtils.dp2px(getContext(), 8f);
    public int lineMargin = AppUtils.dp2px(getContext(), 8f);
    public int labelPadding = AppUtils.dp2px(getContext(), 8f);
    public OnLabelSelectChangeListener selectChangeListener;

    public LabelsView(Context context) {
        super(context);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectType getSelectType() {
        return selectType;
    }

    public void setSelectType(SelectType type) {
        // Switching mode drops every selection, and the listener hears each deselection.
        selectType = type;
        clearAllSelect();
    }

    public List<Integer> getSelectedPositions() {
        // Returns the live list, not a copy.
        return selectedPositions;
    }

    public List<Integer> getCompulsoryPositions() {
        return compulsoryPositions;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        selectChangeListener = listener;
    }

    /**
     * Shows one label per item, its text given by provider.
     */
    public void setLabels(List<?> items, LabelTextProvider provider) {
        // The old views, items and selection go together, so a position always indexes both labels
        // and the children.
        removeAllViews();
        labels.clear();
        selectedPositions.clear();
        if (items == null) return;
        for (int i = 0; i < items.size(); i++) {
            Object data = items.get(i);
            labels.add(data);
            TextView label = new TextView(getContext());
            // The horizontal padding is twice labelPadding, for example 32px left and right
            // against 16px top and bottom at density 2.
            label.setPadding(labelPadding * 2, labelPadding, labelPadding * 2, labelPadding);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setGravity(Gravity.CENTER);
            label.setTag(i);
            label.setText(provider == null ? String.valueOf(data) : provider.getLabelText(label, i, data));
            label.setOnClickListener(this);
            addView(label);
        }
    }

    /**
     * The items of the selected labels, in the order they were selected; null when none is
     * selected (the feedback screen then sends its default type).
     */
    public List<Object> getSelectLabelDatas() {
        if (selectedPositions.isEmpty()) return null;
        List<Object> result = new ArrayList<>();
        for (int position : selectedPositions) {
            result.add(labels.get(position));
        }
        return result;
    }

    public void setLabelSelected(TextView label, boolean selected) {
        // Returns early when nothing changes, so a position is never added twice and the listener
        // is not called for no change.
        if (label.isSelected() == selected) return;
        label.setSelected(selected);
        int position = (Integer) label.getTag();
        if (selected) {
            selectedPositions.add(position);
        } else {
            // Boxes the position so the value is removed, not the entry at that index.
            selectedPositions.remove(Integer.valueOf(position));
        }
        if (selectChangeListener != null) {
            selectChangeListener.onLabelSelectChange(label, labels.get(position), selected, position);
        }
    }

    public void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            setLabelSelected((TextView) getChildAt(i), false);
        }
        // setLabelSelected has already emptied the list; this line also covers positions without a
        // matching child.
        selectedPositions.clear();
    }

    @Override
    public void onClick(View v) {
        TextView label = (TextView) v;
        int position = (Integer) label.getTag();
        switch (selectType) {
            case NONE:
                break;
            case SINGLE:
            case SINGLE_IRREVOCABLY:
                // In SINGLE_IRREVOCABLY mode, tapping the selected label does nothing.
                if (label.isSelected()) {
                    if (selectType == SelectType.SINGLE) setLabelSelected(label, false);
                } else {
                    // Deselects the others first, so the listener hears the old label go before
                    // the new one comes.
                    for (int i = 0; i < getChildCount(); i++) {
                        if (i != position) setLabelSelected((TextView) getChildAt(i), false);
                    }
                    setLabelSelected(label, true);
                }
                break;
            case MULTI:
                // Tapping a selected compulsory label is ignored; every other tap flips the
                // label's state.
                if (!(label.isSelected() && compulsoryPositions.contains(position))) {
                    setLabelSelected(label, !label.isSelected());
                }
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED width never wraps, so all the labels stay on one line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps only when the line already holds a label. For example, with maxWidth 300,
            // wordMargin 8 and widths 120, 120 and 80: the line reaches 248, and 248+8+80=336 is
            // over 300, so the third label starts line two. A label wider than maxWidth still gets
            // a line of its own.
            if (!unbounded && lineWidth > 0 && lineWidth + wordMargin + w > maxWidth) {
                contentWidth = Math.max(contentWidth, lineWidth);
                contentHeight += lineHeight + lineMargin;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? wordMargin : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        contentWidth = Math.max(contentWidth, lineWidth);
        contentHeight += lineHeight;
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x runs from the left padding, and each label adds w+wordMargin. Testing x+w against the
        // inner right edge therefore gives the same break as onMeasure's
        // lineWidth+wordMargin+w>maxWidth.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + wordMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface LabelTextProvider {
        CharSequence getLabelText(TextView label, int position, Object data);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}

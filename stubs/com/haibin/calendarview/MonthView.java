// Stand-in for haibin CalendarView's MonthView (library not served on Maven Central): lays out
// the weeks of one month in a 7-column grid and hands each cell to the subclass's draw hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {
    int year;
    int month;

    public MonthView(Context context) {
        super(context);
    }

    /** Fills mItems with whole weeks covering the month, days of the other months included. */
    void setCurrentDate(int year, int month) {
        this.year = year;
        this.month = month;
        mItems.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int offset = (c.get(java.util.Calendar.DAY_OF_WEEK) - mDelegate.weekStart + 7) % 7;
        int days = offset + c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        c.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        int cells = (days + 6) / 7 * 7;
        for (int i = 0; i < cells; i++) {
            Calendar item = Calendar.of(c);
            item.setCurrentMonth(item.getMonth() == month && item.getYear() == year);
            mItems.add(item);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        markItems();
        requestLayout();
        invalidate();
    }

    @Override
    int rowCount() {
        return Math.max(1, mItems.size() / 7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDelegate == null || mItems.isEmpty()) {
            return;
        }
        mItemWidth = getWidth() / 7;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            onLoopStart(x, y);
            Calendar calendar = mItems.get(i);
            boolean hasScheme = mDelegate.hasScheme(calendar);
            boolean isSelected = i == mCurrentItem;
            boolean drawScheme = !isSelected;
            if (isSelected) {
                drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme);
            }
            if (hasScheme && drawScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    protected void onPreviewHook() {
    }

    protected void onLoopStart(int x, int y) {
    }

    /** Returns true when the scheme is to be drawn over the selected cell as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}

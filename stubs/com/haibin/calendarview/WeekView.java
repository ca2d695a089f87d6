// Stand-in for haibin CalendarView's WeekView (library not served on Maven Central): one row of
// seven days handed to the subclass's draw hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Fills mItems with the week that holds the given day. */
    void setWeekOf(Calendar day) {
        mItems.clear();
        java.util.Calendar c = day.toJava();
        int offset = (c.get(java.util.Calendar.DAY_OF_WEEK) - mDelegate.weekStart + 7) % 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        for (int i = 0; i < 7; i++) {
            Calendar item = Calendar.of(c);
            item.setCurrentMonth(item.getMonth() == day.getMonth() && item.getYear() == day.getYear());
            mItems.add(item);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        markItems();
        invalidate();
    }

    @Override
    int rowCount() {
        return 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDelegate == null || mItems.isEmpty()) {
            return;
        }
        mItemWidth = getWidth() / 7;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            int x = i * mItemWidth;
            Calendar calendar = mItems.get(i);
            boolean hasScheme = mDelegate.hasScheme(calendar);
            boolean isSelected = i == mCurrentItem;
            boolean drawScheme = !isSelected;
            if (isSelected) {
                drawScheme = onDrawSelected(canvas, calendar, x, hasScheme);
            }
            if (hasScheme && drawScheme) {
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }

    protected void onPreviewHook() {
    }

    /** Returns true when the scheme is to be drawn over the selected cell as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}

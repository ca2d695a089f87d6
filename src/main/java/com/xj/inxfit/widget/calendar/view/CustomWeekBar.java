/*
 * Draws the week header as seven TextView children from week_bar_view on a fixed background
 * colour. It highlights the column of the selected date and relabels the columns when the week
 * start changes. Both methods map calendarType the same way: 1 starts the row on Sunday, 2 on
 * Monday, and any other value on Saturday. This keeps the labels and the highlight in the same
 * column.
 */
package com.xj.inxfit.widget.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.xj.inxfit.R;

public class CustomWeekBar extends WeekBar {

    /**
     * Child index currently marked selected; it starts at 0 and is cleared before a new column is
     * marked.
     */
    public int selectedIndex;

    public CustomWeekBar(Context context) {

        super(context);

        LayoutInflater.from(context).inflate(R.layout.week_bar_view, this, true);
        setBackgroundColor(0xFF101016);
    }

    @Override
    public void onDateSelected(Calendar calendar, int calendarType, boolean isClick) {
        getChildAt(selectedIndex).setSelected(false);
        // getWeek() + 1 gives 1..7, which the branches treat as 1 = Sunday; for Monday (2), type 1
        // gives column 1, type 2 gives column 0, and other types give column 2.
        int dayOfWeek = calendar.getWeek() + 1;
        //week starts from sunday
        int position;
        if (calendarType == 1) {
            position = dayOfWeek - 1;
        } else if (calendarType == 2) {
            //week starts from monday
            position = dayOfWeek == 1 ? 6 : dayOfWeek - 2;
        } else {
            // In the Saturday-first row, Saturday (7) goes to column 0 and every other day keeps
            // its number as the column, so Sunday (1) lands in column 1.
            position = dayOfWeek == 7 ? 0 : dayOfWeek;
        }
        getChildAt(position).setSelected(true);
        selectedIndex = position;
    }

    @Override
    public void onWeekStartChange(int calendarType) {
        // Each column i takes its label from an index shifted by the same rule as onDateSelected;
        // for example, type 2 puts Monday in column 0 and Sunday in column 6.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            String[] weeks = new String[]{
                    getContext().getResources().getString(R.string.week_sunday),
                    getContext().getResources().getString(R.string.week_monday),
                    getContext().getResources().getString(R.string.week_tuesday),
                    getContext().getResources().getString(R.string.week_wednesday),
                    getContext().getResources().getString(R.string.week_thursday),
                    getContext().getResources().getString(R.string.week_friday),
                    getContext().getResources().getString(R.string.week_saturday)};
            String text;
            if (calendarType == 1) {
                text = weeks[i];
            } else if (calendarType == 2) {
                text = weeks[i == 6 ? 0 : i + 1];
            } else {
                text = weeks[i == 0 ? 6 : i - 1];
            }
            tv.setText(text);
        }
    }

}

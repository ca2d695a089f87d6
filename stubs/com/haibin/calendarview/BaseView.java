// Stand-in for haibin CalendarView's day-grid view (library not served on Maven Central): holds
// the paints, cell sizes and days that MonthView/WeekView subclasses draw with, and turns a tap on
// a cell into a day selection.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    protected CalendarViewDelegate mDelegate;
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected List<Calendar> mItems = new ArrayList<>();
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;
    protected int mCurrentItem = -1;

    CalendarView owner;

    public BaseView(Context context) {
        super(context);
        // Text size and all paint colours are fixed here, whereas the library reads them from the
        // CalendarView's XML attributes.
        float textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        setupText(mCurMonthTextPaint, Color.WHITE, textSize);
        setupText(mOtherMonthTextPaint, Color.GRAY, textSize);
        setupText(mSchemeTextPaint, Color.WHITE, textSize);
        setupText(mSelectTextPaint, Color.BLACK, textSize);
        setupText(mCurDayTextPaint, 0xFF00ECEC, textSize);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xFF00ECEC);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF00ECEC);
    }

    private static void setupText(Paint paint, int color, float size) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(size);
    }

    void setup(CalendarViewDelegate delegate, CalendarView owner) {
        this.mDelegate = delegate;
        this.owner = owner;
        mItemHeight = delegate.itemHeight;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    /** Marks today and the selected day among mItems. */
    void markItems() {
        mCurrentItem = -1;
        for (int i = 0; i < mItems.size(); i++) {
            Calendar item = mItems.get(i);
            item.setCurrentDay(item.equals(mDelegate.currentDate));
            if (item.equals(mDelegate.selectedCalendar)) {
                mCurrentItem = i;
            }
        }
    }

    abstract int rowCount();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * rowCount(), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0) {
            int column = Math.min(6, (int) (event.getX() / mItemWidth));
            int row = (int) (event.getY() / mItemHeight);
            int index = row * 7 + column;
            if (index >= 0 && index < mItems.size() && owner != null) {
                owner.onDayClicked(mItems.get(index));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}

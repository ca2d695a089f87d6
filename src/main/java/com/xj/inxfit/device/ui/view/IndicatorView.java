/*
 * A two-tab header that stays in step with a ViewPager. Tapping a tab area marks that tab
 * selected, shows its indicator and moves the pager. Swiping the pager reaches setSelected through
 * a page-change listener, so the header also follows the pages. setViewPager must be called before
 * any tab is tapped, because onClick uses the pager field directly. setSelected only sets state,
 * so running it twice for one change is harmless.
 */
package com.xj.inxfit.device.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.xj.inxfit.R;

public class IndicatorView extends ConstraintLayout implements View.OnClickListener {

    public TextView firstTab;

    public TextView secondTab;

    public View firstIndicator;

    public View secondIndicator;

    public ViewPager viewPager;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the parent attaches the layout's children to this view,
        // which lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(2131558674, this);
        firstTab = findViewById(R.id.firstTab);
        secondTab = findViewById(R.id.secondTab);
        firstIndicator = findViewById(R.id.firstIndicator);
        secondIndicator = findViewById(R.id.secondIndicator);
        // Listeners go on the wrapper views rather than the text views, so the whole tab area can
        // be tapped; onClick tells the two wrappers apart by id.
        findViewById(R.id.firstTabWrapper).setOnClickListener(this);
        findViewById(R.id.secondTabWrapper).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two wrappers are registered, so any id other than the first wrapper means the
        // second tab.
        if (v.getId() == R.id.firstTabWrapper) {
            setSelected(0);
            viewPager.setCurrentItem(0);
        } else {
            setSelected(1);
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Position 0 selects the first tab; any other value, such as 1, 2 or -1, selects the second.
     * Exactly one indicator is visible afterwards.
     */
    public void setSelected(int position) {
        if (position == 0) {
            firstTab.setSelected(true);
            secondTab.setSelected(false);
            firstIndicator.setVisibility(View.VISIBLE);
            secondIndicator.setVisibility(View.GONE);
        } else {
            firstTab.setSelected(false);
            secondTab.setSelected(true);
            firstIndicator.setVisibility(GONE);
            secondIndicator.setVisibility(VISIBLE);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Each call adds another listener to the pager, and earlier listeners are not removed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}

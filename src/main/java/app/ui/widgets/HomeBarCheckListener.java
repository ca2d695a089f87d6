/*
 * Turns a check change in the home bottom bar's RadioGroup into a tab index from 0 to 3 and
 * reports it to the bar's tabSelectListener. The four radio ids map in order to home, data, recode
 * and mine.
 */
package app.ui.widgets;

import android.widget.RadioGroup;

import com.xj.inxfit.R;
import com.xj.inxfit.widget.HomeBar;

/**
 * 首页 底部导航列表项点击事件
 */
public class HomeBarCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final HomeBar bar;

    public HomeBarCheckListener(HomeBar bar) {
        this.bar = bar;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stores the raw view id that was checked, not the 0–3 tab index, and does so before the
        // switch, so unmatched ids are still stored.
        bar.currentIndex = checkedId;
        // Ids other than the four listed, including -1 when the group is cleared, notify no one.
        switch (checkedId) {
            case R.id.rb_home:
                // Each case checks the listener for null, so the bar works before a listener is
                // set.
                if (bar.tabSelectListener != null) {
                    bar.tabSelectListener.onTabSelected(0);
                }
                break;
            case R.id.rb_data:
                if (bar.tabSelectListener != null) {
                    bar.tabSelectListener.onTabSelected(1);
                }
                break;
            case R.id.rb_recode:
                if (bar.tabSelectListener != null) {
                    bar.tabSelectListener.onTabSelected(2);
                }
                break;
            case R.id.rb_mine:
                if (bar.tabSelectListener != null) {
                    bar.tabSelectListener.onTabSelected(3);
                }
                break;
        }
    }
}

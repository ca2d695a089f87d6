/*
 * Passes each frame of an integer ValueAnimator to SleepChartAdapter.setBarHeight, so the given
 * ImageView's bar height follows the animation.
 */
package app.home.chart;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.xj.inxfit.home.adapter.SleepChartAdapter;

public class SleepChartUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SleepChartAdapter adapter;
    public final ImageView imageView;

    public SleepChartUpdateListener(SleepChartAdapter adapter, ImageView sleepBar) {
        this.adapter = adapter;
        this.imageView = sleepBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Integer values, such as one built with
        // ValueAnimator.ofInt.
        SleepChartAdapter.setBarHeight(adapter, imageView, (Integer) animation.getAnimatedValue());
    }
}

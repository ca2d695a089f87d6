/*
 * Draws one horizontal bar per SleepIndicate in a sleep chart. convert picks a background drawable
 * by sleep stage and sets the bar width from the segment's percentage of 160 dp. It then starts a
 * two-second ValueAnimator from 0 to 50 dp whose updates go to SleepChartUpdateListener together
 * with this adapter and the bar view. setBarHeight is a static helper that writes a pixel height
 * into a view's layout params.
 */
package com.xj.inxfit.home.adapter;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.R;
import com.xj.inxfit.home.bean.SleepIndicate;

import app.home.chart.SleepChartUpdateListener;
import com.xj.inxfit.utils.AppUtils;

import java.util.List;

public class SleepChartAdapter extends BaseQuickAdapter {
    public SleepChartAdapter(List<SleepIndicate> data) {
        super(R.layout.item_chart_sleep, data);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Items are cast without a check, so the list must hold only SleepIndicate objects or
        // binding throws ClassCastException.
        SleepIndicate indicate = (SleepIndicate) item;
        ImageView imageView = helper.findView(R.id.sleep_chart_layout);
        // Any code outside the four stage constants, such as TYPE_UNKNOWN, gets a transparent
        // background, so the bar still takes up its width but shows nothing.
        if (indicate.getType() == SleepIndicate.TYPE_LIGHT) {
            imageView.setBackground(getContext().getResources().getDrawable(R.drawable.light_sleep));
        } else if (indicate.getType() == SleepIndicate.TYPE_DEEP) {
            imageView.setBackground(getContext().getResources().getDrawable(R.drawable.deep_sleep));
        } else if (indicate.getType() == SleepIndicate.TYPE_AWAKE) {
            imageView.setBackground(getContext().getResources().getDrawable(R.drawable.awake_sleep));
        } else if (indicate.getType() == SleepIndicate.TYPE_RAPID) {
            imageView.setBackground(getContext().getResources().getDrawable(R.drawable.rapid_sleep));
        } else {
            imageView.setBackground(new ColorDrawable(getContext().getResources().getColor(com.skateboard.zxinglib.R.color.transparent)));
        }
        float percentage = indicate.getPercentage();

        ViewGroup.LayoutParams params1 = imageView.getLayoutParams();
        // Example: a percentage of 0.25 gives a quarter of dp2px(160), cut down to an int; 1 fills
        // the full 160 dp.
        params1.width = (int) (AppUtils.dp2px(160) * percentage);
        imageView.setLayoutParams(params1);
        //动画从底部到顶部
        ValueAnimator animator = ValueAnimator.ofInt(0, AppUtils.dp2px(50));
        // A new animator starts on every bind, including each rebind of a recycled holder.
        animator.setDuration(2000);
        animator.addUpdateListener(new SleepChartUpdateListener(this, imageView));
        animator.start();
    }

    /**
     * The adapter argument is never read; only the view's height changes, and setLayoutParams asks
     * for a new layout pass.
     */
    public static void setBarHeight(SleepChartAdapter sleepChartAdapter, View view, int barHeight) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = barHeight;
        view.setLayoutParams(layoutParams);
    }
}

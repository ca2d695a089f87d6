/*
 * Renders the home sleep card: hours and minutes as text, plus a horizontal RecyclerView of sleep
 * segments built by SleepChartAdapter. A no-data image replaces them when both values are zero or
 * less. The inner list passes its touches to the card so that the card's click still works. A tap
 * opens the sleep web page.
 */
package app.home.provider;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.R;
import com.xj.inxfit.h5.ui.Html5Activity;
import com.xj.inxfit.h5.utils.H5Utils;
import com.xj.inxfit.home.adapter.SleepChartAdapter;
import com.xj.inxfit.home.bean.BaseDayBean;
import com.xj.inxfit.home.bean.SleepDayBean;

import org.jetbrains.annotations.NotNull;

import app.log2.Logger;

public class SleepProvider extends BaseItemProvider<BaseDayBean> {

    /**
     * These fields are replaced on each bind and so refer to the row bound last.
     */
    public RecyclerView sleepList;
    public ImageView noDataIcon;
    public ImageView valueIcon;

    public String tag = "SleepItemProvider";

    @Override
    public int getItemViewType() {
        return 2; //睡眠
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_sleep;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseDayBean data) {
        try {
            // 设置睡眠数据
            sleepList = helper.getView(R.id.sleepList);
            // A new horizontal LinearLayoutManager and a new adapter are attached on every bind,
            // so a recycled row shows only the current bean's details.
            sleepList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            noDataIcon = helper.getView(R.id.iv_nichart_data);
            valueIcon = helper.getView(R.id.iv_icon);
            SleepDayBean bean = (SleepDayBean) data;
            sleepList.setAdapter(new SleepChartAdapter(bean.getSleepDetails()));
            // Returning the card view's own onTouchEvent result lets the card handle the gesture
            // that the nested list would otherwise consume, so the card's click still fires.
            sleepList.setOnTouchListener((v, event) -> {
                // 直接将TouchEvent传递给item View
                return helper.itemView.onTouchEvent(event);
            });
            // Data counts as missing only when hours and minutes are both zero or less, so 0 h 45
            // min still shows the segment list.
            if (bean.getSleepHour() <= 0 && bean.getSleepMin() <= 0) {
                helper.setText(R.id.tv_chart_sleep_hour, "--");
                valueIcon.setVisibility(View.GONE);
                helper.setText(R.id.tv_chart_sleep_minute, "--");
                helper.setText(R.id.tv_content, "");
                sleepList.setVisibility(View.GONE);
                noDataIcon.setVisibility(View.VISIBLE);
            } else {
                valueIcon.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_chart_sleep_hour, "" + bean.getSleepHour());
                helper.setText(R.id.tv_chart_sleep_minute, "" + bean.getSleepMin());
                sleepList.setVisibility(View.VISIBLE);
                noDataIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Errors are only logged, which can leave the row partly bound.
            Logger.writeLog(Logger.appLogDir, tag, "睡眠数据显示错误：" + e.getMessage());
        }

    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseDayBean data, int position) {
        //睡眠
        Html5Activity.Companion.start(context, H5Utils.INSTANCE.getMoveSleepUrl());
    }
}

/*
 * Binds the daily step card in the home list: a circular goal progress, step and goal counts with
 * thousands separators, and a 24-slot hourly bar chart. When the bean asks only for a number
 * refresh, just the step text changes so the chart is not rebuilt. Otherwise missing hourly values
 * are padded with zeros, and the chart's existing data set is updated in place, or a new one is
 * created the first time. Tapping the card opens the step web page.
 */
package app.home.provider;

import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.xj.inxfit.R;
import com.xj.inxfit.h5.ui.Html5Activity;
import com.xj.inxfit.h5.utils.H5Utils;
import com.xj.inxfit.home.bean.BaseDayBean;
import com.xj.inxfit.home.bean.StepDayBean;
import com.xj.inxfit.widget.CircleProgress;

import app.common.HeartRateChartHelper;
import app.common.NumberUtils;
import app.util.AlarmTimeUtils;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class StepProvider extends BaseItemProvider {

    /**
     * These hold the views from the most recent convert call; with recycled holders they point at
     * whichever card was bound last.
     */
    public BarChart stepChart;
    public CircleProgress progressView;

    @Override
    public int getItemViewType() {
        //对应Bean的getItemType
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_step;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data) {
        StepDayBean item = (StepDayBean) data;
        // 仅局部刷新头部步数控件，避免 BarChart 重设致整项闪烁
        if (item.isOnlyRefreshStepNumber()) {
            helper.setText(R.id.tv_step, NumberUtils.formatThousands(item.getStep() + ""));
            return;
        }
        this.stepChart = helper.findView(R.id.step_lineChart);
        HeartRateChartHelper.setupChart(context, stepChart);
        this.progressView = (CircleProgress) helper.getView(R.id.progressview);
        progressView.setMaxProgress(item.getGoalStep());
        progressView.setProgress(item.getStep());
        helper.setText(R.id.tv_step, NumberUtils.formatThousands(item.getStep() + ""));
        helper.setText(R.id.tv_goal_step, NumberUtils.formatThousands(item.getGoalStep() + ""));
        // 数据不足24个时补0
        List<Integer> stepDetails = item.getStepDetails();
        // For example, a list of 10 hourly values gets 14 zeros, giving entries at x 0 to 23; a
        // null list becomes 24 zeros.
        if (stepDetails == null) {
            stepDetails = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                stepDetails.add(0);
            }
        } else if (stepDetails.size() < 24) {
            for (int i = stepDetails.size(); i < 24; i++) {
                stepDetails.add(0);
            }
        }
        // Horizontal scale is entries per 24 hours: with exactly 24 values it is 1.0, and with 48
        // values it would be 2.0.
        stepChart.zoom(stepDetails.size() / 24.0F, 1.0F, 0.0F, 0.0F);
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < stepDetails.size(); i++) {
            entries.add(new BarEntry(i, stepDetails.get(i)));
        }
        // Reusing the first data set keeps the chart's existing setup; the data set, the BarData
        // and the chart are notified in that order so bounds and axes are recomputed.
        if (stepChart.getData() != null && stepChart.getData().getDataSetCount() > 0) {
            BarDataSet dataSet = (BarDataSet) stepChart.getData().getDataSetByIndex(0);
            dataSet.setValues(entries);
            dataSet.notifyDataSetChanged();
            HeartRateChartHelper.styleDataSet(context, dataSet);
            stepChart.getData().notifyDataChanged();
            stepChart.notifyDataSetChanged();
        } else {
            BarDataSet dataSet = new BarDataSet(entries, "");
            HeartRateChartHelper.styleDataSet(context, dataSet);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            BarData barData = new BarData(dataSets);
            // Bars sit at x = 0 to n-1, so a width of 0.3 fills 30 percent of each one-unit slot.
            barData.setBarWidth(0.3F);
            stepChart.setData(barData);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Object data, int position) {
        BaseDayBean baseDayBean = (BaseDayBean) data;
        Html5Activity.Companion.start(context, H5Utils.INSTANCE.getMoveStepsUrl());
    }



}

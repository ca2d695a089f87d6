/*
 * Draws the home heart-rate card: the latest value as text, plus a chart of the day's details. It
 * uses a bar chart for V2 details, a line chart for V1 details, or a no-data image when neither
 * list has entries. Views and the chart helper are looked up and set up again on every bind, and
 * the chosen chart is then filled through HeartRateChartHelper. A tap opens the heart-rate web
 * page.
 */
package app.home.provider;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.xj.inxfit.R;
import com.xj.inxfit.h5.ui.Html5Activity;
import com.xj.inxfit.h5.utils.H5Utils;
import com.xj.inxfit.home.bean.BaseDayBean;
import com.xj.inxfit.home.bean.HeartRateDayBean;

import org.jetbrains.annotations.NotNull;

import app.common.HeartRateChartHelper;
import app.log2.Logger;
import app.util.AlarmTimeUtils;

public class HeartRateProvider extends BaseItemProvider<BaseDayBean> {

    /**
     * These fields are overwritten on each convert call, so they refer only to the views of the
     * row bound most recently.
     */
    public LineChart lineChart;
    public ImageView noDataIcon;
    public BarChart barChart;
    public HeartRateChartHelper lineChartHelper;
    public ImageView valueIcon;

    public String tag = "HeartRateItemProvider";

    @Override
    public int getItemViewType() {
        return 1; // 心率
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_chart;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseDayBean data) {
        try {
            // 设置心率数据
            lineChart = helper.getView(R.id.heart_line_chart);
            noDataIcon = helper.getView(R.id.iv_nichart_data);
            barChart = helper.getView(R.id.barChart);
            valueIcon = helper.getView(R.id.iv_icon);
            // A fresh helper wraps the line chart on every bind, and both charts are set up before
            // any data is applied to them.
            lineChartHelper = new HeartRateChartHelper(lineChart);
            lineChartHelper.setupChart(false);
            HeartRateChartHelper.setupBarChart(context, barChart);
            HeartRateDayBean bean = (HeartRateDayBean) data;
            // A value of zero or less shows "--" and hides the value icon.
            if (bean.getHeartRate() > 0) {
                helper.setText(R.id.tv_chart_title, "" + bean.getHeartRate());
                valueIcon.setVisibility(View.VISIBLE);
            } else {
                helper.setText(R.id.tv_chart_title, "--");
                valueIcon.setVisibility(View.GONE);
            }
            // V2 details take precedence: when both lists have entries, only the bar chart is
            // shown and the V1 list is not used.
            if(bean.getHeartV2Details() != null && bean.getHeartV2Details().size() > 0){
                Logger.writeLog(Logger.appLogDir, tag, "有心率V2数据，使用V2数据");
                barChart.setVisibility(View.VISIBLE);
                lineChart.setVisibility(View.GONE);
                noDataIcon.setVisibility(View.GONE);
                HeartRateChartHelper.setHeartRateBarData(context, barChart, bean.getHeartV2Details());
            }else if(bean.getHeartDetails() != null && bean.getHeartDetails().size() > 0){
                Logger.writeLog(Logger.appLogDir, tag, "只有心率V1数据，使用V1数据");
                lineChart.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
                noDataIcon.setVisibility(View.GONE);
                lineChartHelper.setHeartRateData(bean.getHeartDetails(), "", context.getResources().getColor(R.color.red), context.getResources().getDrawable(R.drawable.gradient_drawable_red));
            }else{
                helper.setText(R.id.tv_content, "");
                lineChart.setVisibility(View.GONE);
                barChart.setVisibility(View.GONE);
                noDataIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Failures are only written to the app log, so a row may be left partly bound.
            Logger.writeLog(Logger.appLogDir, tag, "adapter异常：" + e.getMessage());
        }
    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseDayBean data, int position) {
         //心率
        Html5Activity.Companion.start(context, H5Utils.INSTANCE.getHrUrl());
    }
}

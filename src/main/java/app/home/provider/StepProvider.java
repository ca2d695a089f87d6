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

import app.common.NumberUtils;
import app.util.AlarmTimeUtils;
import g.j.b.a.d.a;

import java.util.ArrayList;
import java.util.List;

public class StepProvider extends BaseItemProvider {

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
        AlarmTimeUtils.setupChart(context, stepChart);
        this.progressView = (CircleProgress) helper.getView(R.id.progressview);
        progressView.setMaxProgress(item.getGoalStep());
        progressView.setProgress(item.getStep());
        helper.setText(R.id.tv_step, NumberUtils.formatThousands(item.getStep() + ""));
        helper.setText(R.id.tv_goal_step, NumberUtils.formatThousands(item.getGoalStep() + ""));
        // 数据不足24个时补0
        List<Integer> stepDetails = item.getStepDetails();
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
        stepChart.t(stepDetails.size() / 24.0F, 1.0F, 0.0F, 0.0F);
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < stepDetails.size(); i++) {
            entries.add(new BarEntry(i, stepDetails.get(i)));
        }
        if (stepChart.getData() != null && ((a) stepChart.getData()).c() > 0) {
            g.j.b.a.d.b dataSet = (g.j.b.a.d.b) ((a) stepChart.getData()).b(0);
            dataSet.p = entries;
            dataSet.U0();
            AlarmTimeUtils.styleDataSet(context, dataSet);
            ((a) stepChart.getData()).a();
            stepChart.n();
        } else {
            g.j.b.a.d.b dataSet = new g.j.b.a.d.b(entries, "");
            AlarmTimeUtils.styleDataSet(context, dataSet);
            ArrayList<g.j.b.a.g.b.a> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            a barData = new a(dataSets);
            barData.j = 0.3F;
            stepChart.setData(barData);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Object data, int position) {
        BaseDayBean baseDayBean = (BaseDayBean) data;
        Html5Activity.Companion.getCallIntent(context, H5Utils.INSTANCE.getMoveStepsUrl());
    }



}

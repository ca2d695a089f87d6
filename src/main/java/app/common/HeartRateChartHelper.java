/*
 * Configures MPAndroidChart charts for heart-rate and step display. An instance wraps one
 * LineChart: call setupChart(boolean) first to fix its look and a 0 to 86400 second x range. Then
 * call setHeartRateData to plot readings as seconds of the local day, split into separate line
 * segments where readings are far apart. The static methods do the same for bar charts: setupChart
 * and styleDataSet serve step bars, and setupBarChart with setHeartRateBarData draws min-to-max
 * heart-rate bars on a 0 to 24 hour axis.
 */
package app.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.teldazo.bean.HealthHeartRateItem;
import com.teldazo.bean.HealthHeartRateItemV2;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.xj.inxfit.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HeartRateChartHelper {
	public LineChart chart;

	public YAxis leftAxis;
	public YAxis rightAxis;
	public XAxis xAxis;

	/**
	 * Caches the chart's axes so the setup and data methods work on the same axis objects.
	 */
	public HeartRateChartHelper(LineChart lineChart) {
		chart = lineChart;
		leftAxis = chart.getAxisLeft();
		rightAxis = chart.getAxisRight();
		xAxis = chart.getXAxis();
	}


	public void setupChart(boolean hasLegend) {
		chart.setDrawGridBackground(false);//设置是否绘制背景网格
		chart.setDrawBorders(false);

		chart.animateX(500);//X轴方向上的动画效果

		chart.getDescription().setEnabled(false);

		chart.setTouchEnabled(false);//设置是否在图表上触摸手势，如果禁用，则不执行突出显示和回调所选值，以及拖动和缩放

		// enable scaling and dragging 设置是否在图表禁用拖动
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);//启用/禁用缩放图表上两个轴

		// if disabled, scaling can be done on x- and y-axis separately 如果禁用缩放，可以在x轴和y轴分别完成// 
		chart.setScaleXEnabled(false);//启用/禁用缩放图表X轴
		chart.setScaleYEnabled(false);//启用/禁用缩放图表Y轴

		//设置缩放..if false，x轴和y轴可以独立缩放
		chart.setPinchZoom(false);//启用/禁用对图表进行捏缩放
		//为true时，使用两个手指操作图表进行缩放
		//为false时，可以同时在两个轴上进行缩放
		//设置X轴和Y轴之间的缩放独立
		chart.setDoubleTapToZoomEnabled(false);//设置是否可以通过双击放大图表
		chart.setDragDecelerationEnabled(true);//设置拖拽动画效果——在降速完成前的动作响应

		// 折线图——图例线条说明文件
		Legend l = chart.getLegend();
		// Without a legend, only the form shapes are set to NONE; the legend itself is not
		// disabled.
		if(hasLegend) {
			l.setDrawInside(false);
			l.setFormSize(8f);
			l.setXEntrySpace(7f);
			l.setYEntrySpace(0f);
			l.setYOffset(0f);
			l.setTextSize(12f);

			l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
			l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
			l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		}else{

			l.setForm(Legend.LegendForm.NONE);

		}


		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴标签的位置
		xAxis.setAxisMinimum(0f);

		// 86400 is the number of seconds in a day, matching the seconds-of-day x values built by
		// setHeartRateData.
		xAxis.setAxisMaximum(86400);

		xAxis.setDrawGridLines(false);
		xAxis.setEnabled(false);//设置是否绘制轴标签
		xAxis.setAvoidFirstLastClipping(true);

		leftAxis.setDrawGridLines(false);//关闭网格线
		leftAxis.setDrawAxisLine(false);
		leftAxis.setEnabled(false);//关闭左边轴标签
		leftAxis.setAxisMinimum(0f);
		leftAxis.setDrawAxisLine(true);

		rightAxis.setAxisMinimum(0f);
		rightAxis.setEnabled(false);
	}

	/**
	 * Plots readings whose time is in Unix seconds. text is the label of every data set, c is the
	 * line and dot colour, and fillDrawable fills the area under lines. An empty list sets line
	 * data with no sets.
	 */
	public void setHeartRateData(List<HealthHeartRateItem> items, String text,int c,Drawable fillDrawable) {

		if (items.size() > 1) {
			// Granularity is the gap between the first two readings; for example, readings 300 s
			// apart give a 300 s step.
			xAxis.setGranularity(items.get(1).time - items.get(0).time);
		}

		List<List<Entry>> list = new ArrayList<>();
		int preTime = 0;
		for (int i = 0; i < items.size(); i++) {
			// Seconds are turned into milliseconds, and the cast to long comes before the multiply
			// so large epoch seconds do not overflow int.
			long time = (long) items.get(i).time * 1000;
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
			String timeStr = formatter.format(new Date(time));
			String[] str = timeStr.split(":");
			// Seconds since local midnight; for example, 08:05:30 becomes 8*3600 + 5*60 + 30 =
			// 29130.
			int t = (Integer.valueOf(str[0]) * 60 * 60 + Integer.valueOf(str[1]) * 60 + Integer.valueOf(str[2]));
			// A new segment starts at the first reading, when the previous reading fell exactly at
			// midnight (preTime is then 0), or after a gap over 310 s. For example, 29100 then
			// 29400 (gap 300) stay together, while 29400 then 29760 (gap 360) split, so the line
			// breaks there.
			if (t - preTime > (300 + 10)|| preTime==0) {
				list.add(new ArrayList<Entry>());
			}

			list.get(list.size() - 1).add(new Entry(t, items.get(i).hr));

			preTime = t;
		}

		List<ILineDataSet> sets = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			List<Entry> entries = list.get(i);
			LineDataSet set1;
			set1 = new LineDataSet(entries, text);

			// A one-point segment cannot draw a line, so it is shown as a small filled dot in
			// colour c.
			if (entries.size() == 1) {
				set1.setDrawCircles(true);//是否在点上绘制圆(true=空心圆)
				set1.setCircleRadius(0.5f);
				set1.setCircleColor(c);

				set1.setDrawCircleHole(false);//不绘制填充圆(白心圆)
				set1.setDrawValues(false);//不绘制点的值
				set1.setDrawVerticalHighlightIndicator(true);//true所选值高亮
			} else {

				// Longer segments are drawn as a thin smoothed line with fillDrawable under it and
				// no dots or values.
				set1.setColor(c);
				set1.setLineWidth(0.5f);
				set1.setDrawCircles(false);//不绘制圆点
				set1.setDrawValues(false);//不绘制点的值

				set1.setDrawFilled(true);//是否绘制填充
				set1.setFillAlpha(10);
				set1.setFillDrawable(fillDrawable);
				set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
			}

			sets.add(set1);
		}

		// Each segment is its own data set, so gaps between segments stay empty instead of being
		// bridged.
		LineData data = new LineData(sets);

		chart.setData(data);
	}

	/**
	 * A bar chart that only shows: no touch, description, legend, grid or y axis; x labels below.
	 */
	public static void setupChart(Context context, BarChart chart) {
		chart.setDrawGridBackground(false);
		chart.setDrawBorders(false);
		chart.getDescription().setEnabled(false);
		chart.getLegend().setEnabled(false);
		chart.setTouchEnabled(false);
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(false);
		chart.setDoubleTapToZoomEnabled(false);
		// Only the x axis shows; its labels sit under the bars and its line uses color_div.
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setAxisLineColor(context.getResources().getColor(R.color.color_div));
		// The hidden left axis still sets the value range, and starting it at 0 makes bar heights
		// start from zero.
		chart.getAxisLeft().setAxisMinimum(0f);
		chart.getAxisLeft().setEnabled(false);
		chart.getAxisRight().setEnabled(false);
	}

	/**
	 * Step bars: the app's main colour, no values written over them.
	 */
	public static void styleDataSet(Context context, BarDataSet dataSet) {
		dataSet.setColor(context.getResources().getColor(R.color.color_main));
		dataSet.setDrawValues(false);
	}

	/**
	 * The heart-rate bar chart: set up like the step chart, its x axis is the hours 0 to 24 of the
	 * day.
	 */
	public static void setupBarChart(Context context, BarChart chart) {
		setupChart(context, chart);
		// Fixing the axis at 0 to 24 keeps each bar at its hour even when the day has few
		// readings.
		chart.getXAxis().setAxisMinimum(0f);
		chart.getXAxis().setAxisMaximum(24f);
	}

	/**
	 * One bar per reading from its lowest to its highest heart rate, placed at the reading's hour
	 * of the day (local time, minutes as fractions of an hour).
	 */
	public static void setHeartRateBarData(Context context, BarChart chart, List<HealthHeartRateItemV2> items) {
		List<BarEntry> entries = new ArrayList<>();
		Calendar calendar = Calendar.getInstance();
		for (HealthHeartRateItemV2 item : items) {
			// item.time is in seconds, and the calendar uses the default time zone, so the hours
			// are local.
			calendar.setTimeInMillis(item.time * 1000);
			// For example, 14:30 gives 14 + 30/60 = 14.5.
			float hour = calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / 60f;
			// This is a stacked entry: the first part runs from 0 to minHr and the second has
			// height maxHr - minHr. For example, 60 and 95 give [60, 35], a bar that spans 60 to
			// 95 once the first part is hidden.
			entries.add(new BarEntry(hour, new float[]{item.minHr, item.maxHr - item.minHr}));
		}
		BarDataSet dataSet = new BarDataSet(entries, "");
		// Stack colours apply in order, so the lower part is transparent and only the min-to-max
		// span shows in red.
		dataSet.setColors(Color.TRANSPARENT, context.getResources().getColor(R.color.red));
		dataSet.setDrawValues(false);
		List<IBarDataSet> dataSets = new ArrayList<>();
		dataSets.add(dataSet);
		BarData barData = new BarData(dataSets);
		// The width is in x units, so each bar covers 0.3 hour, or 18 minutes.
		barData.setBarWidth(0.3F);
		chart.setData(barData);
	}

}

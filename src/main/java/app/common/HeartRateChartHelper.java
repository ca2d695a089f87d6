package app.common;

import android.graphics.drawable.Drawable;

import com.teldazo.bean.HealthHeartRateItem;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Sets up a LineChart for heart rate with touch, drag and zoom all off. Readings are split into
 * separate line segments wherever there is a time gap.
 */
public class HeartRateChartHelper {
	public LineChart chart;

	public YAxis leftAxis;
	public YAxis rightAxis;
	public XAxis xAxis;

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

		chart.getDescription().a = false;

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
		if(hasLegend) {
			l.l = false;
			l.o = 8f;
			l.r = 7f;
			l.s = 0f;
			l.c= g.j.b.a.j.i.d(0f);
			l.e = g.j.b.a.j.i.d(12f);

			l.j = Legend.LegendVerticalAlignment.TOP;
			l.i_2 = Legend.LegendHorizontalAlignment.RIGHT;
			l.k = Legend.LegendOrientation.HORIZONTAL;
		}else{

			l.n = Legend.LegendForm.NONE;

		}


		xAxis.P = XAxis.XAxisPosition.BOTTOM;//设置X轴标签的位置
		xAxis.f(0f);
		xAxis.F = true;

		// 86400 is the number of seconds in a day, which matches the seconds-since-midnight x
		// values built in setHeartRateData.
		xAxis.G = 86400;
		xAxis.I = Math.abs(xAxis.G - xAxis.H);

		xAxis.t = false;
		xAxis.a = false;//设置是否绘制轴标签
		xAxis.O = true;

		leftAxis.t = false;//关闭网格线
		leftAxis.u = false;
		leftAxis.a = false;//关闭左边轴标签
		leftAxis.f(0f);
		leftAxis.u = true;

		rightAxis.f(0f);
		rightAxis.a = false;
	}

	public void setHeartRateData(List<HealthHeartRateItem> items, String text,int c,Drawable fillDrawable) {

		// Needs at least two items. The gap between the first two timestamps is applied to the X
		// axis; with fewer items it is left as set before.
		if (items.size() > 1) {
			xAxis.q = items.get(1).time - items.get(0).time;
			xAxis.r = true;
		}

		// Each inner list becomes its own LineDataSet with the same label. An empty items list
		// gives chart data with no sets.
		List<List<Entry>> list = new ArrayList<>();
		int preTime = 0;
		for (int i = 0; i < items.size(); i++) {
			// Timestamps are in seconds. They are widened to long before multiplying by 1000, so
			// the millisecond value cannot overflow int.
			long time = (long) items.get(i).time * 1000;
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
			String timeStr = formatter.format(new Date(time));
			String[] str = timeStr.split(":");
			// x is local time of day in seconds. Example: 08:30:15 gives 8*3600 + 30*60 + 15 =
			// 30615. Readings that cross midnight wrap back to small x values.
			int t = (Integer.valueOf(str[0]) * 60 * 60 + Integer.valueOf(str[1]) * 60 + Integer.valueOf(str[2]));
			// A new segment starts with the first item and after any gap over 310 seconds, so the
			// gap shows as a break. A previous point at exactly 00:00:00 also starts a new
			// segment.
			if (t - preTime > (300 + 10)|| preTime==0) {
				list.add(new ArrayList<Entry>());
			}

			list.get(list.size() - 1).add(new Entry(t, items.get(i).hr));

			preTime = t;
		}

		List<g.j.b.a.g.b.f> sets = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			List<Entry> entries = list.get(i);
			LineDataSet set1;
			set1 = new LineDataSet(entries, text);

			// A single-point segment has no line to draw, so it gets point styling in color c.
			// Longer segments get a filled cubic line in the same color.
			if (entries.size() == 1) {
				set1.M = true;//是否在点上绘制圆(true=空心圆)
				set1.H = g.j.b.a.j.i.d(0.5f);
				if (set1.F == null) {
					set1.F = new ArrayList<>();
				}
				set1.F.clear();
				set1.F.add(c);

				set1.N = false;//不绘制填充圆(白心圆)
				set1.k = false;//不绘制点的值
				set1.w = true;//true所选值高亮
			} else {

				if (set1.a_4 == null) {
					set1.a_4 = new ArrayList<>();
				}
				set1.a_4.clear();
				set1.a_4.add(c);
				set1.C = g.j.b.a.j.i.d(0.5f);
				set1.M = false;//不绘制圆点
				set1.k = false;//不绘制点的值

				set1.D = true;//是否绘制填充
				set1.B = 10;
				set1.A = fillDrawable;
				set1.E = LineDataSet.Mode.CUBIC_BEZIER;
			}

			sets.add(set1);
		}

		g.j.b.a.d.k data = new g.j.b.a.d.k(sets);

		chart.setData(data);
	}

}

/*
 * Binds one sport session row from a SportDataBean: a type icon, distance in the preferred unit
 * and duration as hours, minutes and seconds. It then shows either average pace for types 1 to 4
 * or calories for all other types, and the start date as month and day. The unit preference is
 * read on every bind.
 */
package app.home.provider;

import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.BaseApplication;
import com.xj.inxfit.R;
import com.xj.inxfit.home.bean.SportBaseBean;
import com.xj.inxfit.home.bean.SportDataBean;

import org.jetbrains.annotations.NotNull;

import app.common.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SportRecordProvider extends BaseItemProvider<SportBaseBean> {
    @Override
    public int getItemViewType() {
        return 2; //运动记录
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sport_record;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, SportBaseBean data) {
        SportDataBean bean = (SportDataBean) data;
        //设置运动类型
        int srcId = R.drawable.icon_sport_other;
        // Types 2 to 10 each get their own icon; type 1 and any unlisted type keep the generic
        // icon set above.
        switch (bean.getType()) {
            case 2:
                srcId = R.drawable.icon_sport_soccer;
                break;
            case 3:
                srcId = R.drawable.icon_sport_basketball;
                break;
            case 4:
                srcId = R.drawable.icon_sport_tennis;
                break;
            case 5:
                srcId = R.drawable.icon_sport_skating;
                break;
            case 6:
                srcId = R.drawable.icon_sport_indoor_riding;
                break;
            case 7:
                srcId = R.drawable.icon_sport_riding;
                break;
            case 8:
                srcId = R.drawable.icon_sport_mountain;
                break;
            case 9:
                srcId = R.drawable.icon_sport_swimming;
                break;
            case 10:
                srcId = R.drawable.icon_sport_taichi;
                break;
        }
        helper.setImageResource(R.id.iv_type, srcId);

        //设置运动距离的单位
        int unit = BaseApplication.instance.getPreferences().getInt("unit_type", 0);
        if (unit == 0) {
            helper.setText(R.id.tv_unit, getContext().getResources().getString(R.string.kilometre));
        } else {
            helper.setText(R.id.tv_unit, "mi");
        }

        //设置运动数据
        if (bean.getDistance() > 0) {
            // Distance is in metres: 5000 gives 5.00 km, or 5 * 0.62137 = 3.10685, about 3.11 mi.
            // A distance of zero or less shows "--".
            if (unit == 0) {
                helper.setText(R.id.value_sport_distance, NumberUtils.formatTwoDecimals(1f * bean.getDistance() / 1000f));
            } else {
                helper.setText(R.id.value_sport_distance, NumberUtils.formatTwoDecimals(1f * bean.getDistance() / 1000f * 0.62137f));
            }
        } else {
            helper.setText(R.id.value_sport_distance, "--");
        }
        //设置运动时长
        long duration = bean.getDuration();
        // Duration is in seconds: 3725 gives 1 hour, 62 % 60 = 2 minutes and 5 seconds, shown as
        // 01:02:05. Hours are not capped, so 90000 shows 25:00:00.
        long hour = (duration / 3600);
        long minute = (duration / 60) % 60;
        long second = duration % 60;
        String time = String.format("%02d:%02d:%02d", hour, minute, second);
        helper.setText(R.id.value_sport_time, time);

        // Types 1 to 4 show pace and hide calories, and every other type does the reverse. Both
        // sets are written each time because rows are recycled.
        if (bean.getType() == 1 || bean.getType() == 2
                || bean.getType() == 3 || bean.getType() == 4) {
            //显示配速
            helper.getView(R.id.name_sport_pace_km).setVisibility(View.VISIBLE);
            helper.getView(R.id.name_sport_calories).setVisibility(View.GONE);
            helper.getView(R.id.value_sport_pace).setVisibility(View.VISIBLE);
            helper.getView(R.id.value_sport_calories).setVisibility(View.GONE);
            //设置运动平均配速
            if (unit == 0) {
                // Average pace is in seconds, split into minutes and seconds: 330 shows as 05'30".
                helper.setText(R.id.value_sport_pace, String.format("%02d", bean.getAvgPace() / 60) + "'"
                        + String.format("%02d", bean.getAvgPace() % 60) + "\"");
            } else {
                // In miles mode the pace first goes through NumberUtils.milesToKm and is then
                // split the same way.
                int paceKmData = NumberUtils.milesToKm(bean.getAvgPace());
                helper.setText(R.id.value_sport_pace, String.format("%02d", paceKmData / 60) + "'"
                        + String.format("%02d", paceKmData % 60) + "\"");
            }
        } else {
            //显示卡路里
            helper.getView(R.id.name_sport_pace_km).setVisibility(View.GONE);
            helper.getView(R.id.name_sport_calories).setVisibility(View.VISIBLE);
            helper.getView(R.id.value_sport_pace).setVisibility(View.GONE);
            helper.getView(R.id.value_sport_calories).setVisibility(View.VISIBLE);
            // The calorie count is followed by a space and the localized unit string.
            helper.setText(R.id.value_sport_calories, bean.getCalorie() + " " + getContext().getResources().getString(R.string.calorie_unit));
        }

        //设置运动日期显示
        Date date = new Date(bean.getStartTime() * 1000L);
        // startTime is in seconds, so it was scaled by the long 1000L to milliseconds. MM/dd then
        // formats it in the default time zone, so the day shown can depend on the device's zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.getDefault());
        String dateStr = sdf.format(date);
        helper.setText(R.id.tv_date, dateStr);
    }
}

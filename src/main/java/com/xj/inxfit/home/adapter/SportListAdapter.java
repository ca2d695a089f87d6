/*
 * Binds one SportDataBean per row of a workout list. Each row shows an icon chosen by sport type,
 * the distance in km or miles according to the stored unit_type preference, and the duration as
 * hh:mm:ss. It then shows either average pace or calories depending on the type, and the start day
 * as MM/dd. The unit preference is read from BaseApplication's preferences on every bind, so a
 * unit change shows up the next time rows are bound.
 */
package com.xj.inxfit.home.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.BaseApplication;
import com.xj.inxfit.R;
import com.xj.inxfit.home.bean.SportDataBean;

import app.common.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SportListAdapter extends BaseQuickAdapter {
    @SuppressLint("DefaultLocale")
    @Override
    public void convert(BaseViewHolder helper, Object t) {
        SportDataBean data = (SportDataBean) t;

        int imgResId;
        // Types 2 to 10 each have their own icon; type 1 and every other value use
        // ic_maps_exercise_book.
        switch (data.getType()) {
            case 2:
                imgResId = R.drawable.ic_maps_run;
                break;
            case 3:
                imgResId = R.drawable.ic_maps_walk;
                break;
            case 4:
                imgResId = R.drawable.ic_maps_hike;
                break;
            case 5:
                imgResId = R.drawable.ic_maps_treadmill;
                break;
            case 6:
                imgResId = R.drawable.ic_maps_yoga;
                break;
            case 7:
                imgResId = R.drawable.ic_maps_jump_rope;
                break;
            case 8:
                imgResId = R.drawable.ic_maps_swim;
                break;
            case 9:
                imgResId = R.drawable.ic_maps_elliptical_machine;
                break;
            case 10:
                imgResId = R.drawable.ic_maps_indoor;
                break;
            default:
                imgResId = R.drawable.ic_maps_exercise_book;
                break;
        }
        helper.setImageResource(R.id.type_img, imgResId);

        // 0, which is also the default when nothing is stored, means metric; any other value means
        // miles.
        int unitType = BaseApplication.instance
                .getPreferences()
                .getInt("unit_type", 0);
        if (unitType == 0) {
            helper.setText(R.id.distance_unit, getContext().getResources().getString(R.string.km));
        } else {
            helper.setText(R.id.distance_unit, "mi");
        }

        // Distance is divided by 1000, so 5000 gives 5.00 km, or 5 × 0.62137 = 3.10685 mi before
        // NumberUtils.formatTwoDecimals formats it; zero or negative distances show "--".
        if (data.getDistance() > 0) {
            if (unitType == 0) {
                helper.setText(R.id.distance_text, NumberUtils.formatTwoDecimals((float) data.getDistance() * 1f / 1000));
            } else {
                float avg = (float) data.getDistance() * 1f / 1000f * 0.62137f;
                helper.setText(R.id.distance_text, NumberUtils.formatTwoDecimals(avg));
            }
        } else {
            helper.setText(R.id.distance_text, "--");
        }

        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05; hours
        // don't wrap, so they can run past two digits.
        long totalTimeInSeconds = data.getDuration();
        long hours = totalTimeInSeconds / 3600;
        long minutes = (totalTimeInSeconds / 60) % 60;
        long seconds = totalTimeInSeconds % 60;
        String formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        helper.setText(R.id.total_time_text, formattedTime);

        // Only types 1 to 4 show distance and pace; every other type shows the calorie layout and
        // text instead.
        if (data.getType() == 1 || data.getType() == 2 || data.getType() == 3 || data.getType() == 4) {
            helper.getView(R.id.distance_layout).setVisibility(View.VISIBLE);
            helper.getView(R.id.calories_layout).setVisibility(View.GONE);

            helper.getView(R.id.avg_pace_text).setVisibility(View.VISIBLE);
            helper.getView(R.id.avg_calories_text).setVisibility(View.GONE);

            if (unitType == 0) {
                // avgPace is split as a count of seconds, e.g. 330 prints as 05'30".
                int minuteAvgPace = data.getAvgPace() / 60;
                int secondAvgPace = data.getAvgPace() % 60;
                helper.setText(R.id.avg_pace_text, String.format("%02d", minuteAvgPace)
                        + "'" + String.format("%02d", secondAvgPace) + "\""
                );
            } else {
                // For miles the pace first goes through NumberUtils.milesToKm and is then split
                // into minutes and seconds the same way.
                int unitConvert = NumberUtils.milesToKm(data.getAvgPace());
                int minuteAvgPace = unitConvert / 60;
                int secondAvgPace = unitConvert % 60;
                helper.setText(R.id.avg_pace_text, String.format("%02d", minuteAvgPace)
                        + "'" + String.format("%02d", secondAvgPace) + "\""
                );
            }
        } else {
            helper.getView(R.id.distance_layout).setVisibility(View.GONE);
            helper.getView(R.id.calories_layout).setVisibility(View.VISIBLE);

            helper.getView(R.id.avg_pace_text).setVisibility(View.GONE);
            helper.getView(R.id.avg_calories_text).setVisibility(View.VISIBLE);

            helper.setText(R.id.avg_calories_text,
                    data.getCalorie() + " " + getContext().getResources().getString(R.string.kcal));

        }

        // startTime is in seconds, so it is multiplied by 1000 for Date; the day uses the device's
        // default locale and time zone.
        Date startTimeDate = new Date((long) ((long) data.getStartTime() * 1000L));
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
        String formattedDate = dateFormat.format(startTimeDate);
        helper.setText(R.id.day_text, formattedDate);
    }

    /**
     * Protected, so only subclasses or classes in this package can create it; layout id 0 is
     * passed to BaseQuickAdapter.
     */
    protected SportListAdapter() {
        super(0);
    }
}

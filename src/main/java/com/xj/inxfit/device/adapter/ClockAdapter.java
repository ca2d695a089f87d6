/*
 * Renders each Alarm as an item_clock row. The switch and the time, content and state views all
 * follow whether state equals 1. The time text is built as hour:minute in the form chosen by
 * AlarmTimeUtils.getTimeFormat, and the content line joins the alarm's label with its weekday
 * text. Each bind attaches a new AlarmSwitchListener holding this adapter and the holder, while
 * checkListener is a public hook that outside code sets through setOnCheckListener.
 */
package com.xj.inxfit.device.adapter;

import com.teldazo.bean.Alarm;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.BaseApplication;
import com.xj.inxfit.R;
import com.xj.inxfit.widget.XSwitchButton;

import app.device.clock.AlarmSwitchListener;
import app.text.TextBuilders;
import app.util.AlarmTimeUtils;

import org.jetbrains.annotations.NotNull;

import java.util.Calendar;
import java.util.List;

public class ClockAdapter extends BaseQuickAdapter<Alarm, BaseViewHolder> {


    public ClockAdapter(List<Alarm> data) {
        super(R.layout.item_clock, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, Alarm item) {
        XSwitchButton clockSwitch = (XSwitchButton) holder.getView(R.id.switch_button);
        int timeformat = AlarmTimeUtils.getTimeFormat(BaseApplication.instance);
        // Only state 1 counts as on, and any other value shows the row as off. Both branches set
        // all four views because a recycled holder still carries the previous row's selection.
        if (item.state == 1) {
            clockSwitch.setChecked(true);
            holder.getView(R.id.time).setSelected(true);
            holder.getView(R.id.content).setSelected(true);
            holder.getView(R.id.state).setSelected(true);
        } else {
            clockSwitch.setChecked(false);
            holder.getView(R.id.time).setSelected(false);
            holder.getView(R.id.content).setSelected(false);
            holder.getView(R.id.state).setSelected(false);
        }
        // In format 1 the state view gets "PM " for hours 12 to 23 and "AM " for hours 0 to 11. In
        // other formats its text is not set here.
        if (timeformat == 1) {
            holder.setText(R.id.state, item.hour >= 12 ? "PM " : "AM ");
        }
        int dataTime = item.hour;
        // For format 1 the alarm's hour and minute are loaded into a Calendar, and formatHour
        // supplies the hour to display. Otherwise the raw 24-hour value is used.
        if (timeformat == 1) {
            Calendar instance = Calendar.getInstance();
            instance.set(Calendar.HOUR_OF_DAY, item.hour);
            instance.set(Calendar.MINUTE, item.min);
            dataTime = AlarmTimeUtils.formatHour(instance, timeformat);
        }

        String hour = dataTime + "";
        // Only the 24-hour form pads the hour, so 7:05 shows as "07:05" there, while the AM/PM
        // form leaves the hour unpadded. Minutes are always padded, so 9 becomes "09".
        if (dataTime < 10 && timeformat == 0) {
            hour = TextBuilders.concat2("0", hour);
        }
        String min = item.min + "";
        if (item.min < 10) {
            min = TextBuilders.concat2("0", min);
        }
        String time = hour + ":" + min;
        holder.setText(R.id.time, time);
        // A non-empty label gets a comma before the weekday text, as in "Work," followed by the
        // week text. An empty label yields the week text alone. A null content makes the
        // StringBuffer constructor throw NullPointerException.
        StringBuffer stringBuffer = new StringBuffer(item.content);
        if (!stringBuffer.toString().isEmpty()) stringBuffer.append(",");
        holder.setText(R.id.content, stringBuffer.append(AlarmTimeUtils.getWeekText(getContext(), item.weeks)));
        // A listener is attached on every bind so that it refers to this holder rather than to the
        // row the recycled view showed before.
        clockSwitch.setOnCheckedChangeListener(new AlarmSwitchListener(this, holder));
    }

    public CheckListener checkListener;

    public interface CheckListener {
        void onChecked();
    }

    public void setOnCheckListener(CheckListener listener) {
        this.checkListener = listener;
    }
}

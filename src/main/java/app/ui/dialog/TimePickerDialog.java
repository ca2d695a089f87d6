/*
 * Shows a bottom-anchored, full-width dialog with wheels for picking a time of day. Mode 0 gives
 * 24-hour hour and minute wheels; other modes give AM/PM, hour and minute wheels. The constructor
 * builds the wheel data and the picker, and setTime then preselects a Calendar's time by looking
 * its labels up in those lists. Scrolling updates hour and minute through the selection listener,
 * which converts 12-hour positions back to 0–23. Confirm sends both values as two-digit strings to
 * the listener and closes the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.xj.inxfit.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimePickerDialog extends Dialog implements View.OnClickListener {

    public TextView cancelView;
    public TextView confirmView;
    /**
     * 0 selects 24-hour wheels; setTime treats only 1 as 12-hour.
     */
    public int mode;
    public OptionsPickerView<String> wheelPicker;

    /**
     * hour holds 0–23 and minute holds 0–59; both stay 0 until setTime runs or a wheel is
     * scrolled.
     */
    public int hour;
    public int minute;
    public OnTimeSelectedListener listener;

    public interface OnTimeSelectedListener {
        /**
         * Receives the hour and the minute, each padded to two digits.
         */
        void onTimeSelected(String time, String time2);
    }

    public TimePickerDialog(@NonNull Context context, int mode, int[] colors) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_time_picker);
        this.mode = mode;

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 0;
        // The window spans the full display width, its height wraps the content, and the gravity
        // below anchors it to the bottom.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);

        setCanceledOnTouchOutside(false);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();

        PickerOptions timeOption = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
        timeOption.context = getContext();
        timeOption.optionsSelectChangeListener = (pp1, pp2, pp3) -> {
            // In 24-hour mode the wheel indices equal the values, because hours are listed 0–23
            // and minutes 00–59 in order.
            if (this.mode == 0) {
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.HOUR_OF_DAY, pp1);
                calendar1.set(Calendar.MINUTE, pp2);
                hour = calendar1.get(Calendar.HOUR_OF_DAY);
                minute = calendar1.get(Calendar.MINUTE);
            } else {
                // The 12-hour wheel lists "1".."12", so index 0 is 1 o'clock. Example: PM (pp1 1)
                // at index 2 gives pos 3, then 15; AM at index 11 gives pos 12, then 0 for
                // midnight; PM at index 11 stays 12 for noon.
                int pos = pp2 + 1;
                if (twelveHour) {
                    //12小时
                    if (pp1 == 1) {
                        //下午
                        pos = pos == 12 ? pos : pos + 12;
                    } else {
                        //上午 或 12点
                        pos = pos == 12 ? 0 : pos;
                    }
                }
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.HOUR_OF_DAY, pos);
                calendar1.set(Calendar.MINUTE, pp3);
                hour = calendar1.get(Calendar.HOUR_OF_DAY);
                minute = calendar1.get(Calendar.MINUTE);
            }
        };
        timeOption.textColorCenter = getContext().getResources().getColor(R.color.color_ffffff);
        timeOption.textColorOut = getContext().getResources().getColor(R.color.color_99ffffff);
        // The wheels are built inside the wheel_str container of this dialog's layout.
        timeOption.decorView = (ViewGroup) this.findViewById(R.id.wheel_str);
        timeOption.textSizeContent = 18;
        timeOption.bgColor = getContext().getResources().getColor(2131099707);
        timeOption.lineSpacingMultiplier = 1.8f;
        timeOption.centerLabel = false;
        timeOption.dialog = false;
        timeOption.layoutRes = R.layout.selection_layout;
        timeOption.customListener = view -> { };

        wheelPicker = new OptionsPickerView<>(timeOption);

        String wheelFormat = "%02d";
        // Mode 1 writes hours unpadded ("7"), so the 12-hour labels match setTime's String.valueOf
        // lookup; minutes stay padded.
        if (mode == 1) {
            wheelFormat = "%d";
        }

        hours = new ArrayList<>(1);
        minutes = new ArrayList<>(1);
        // 24小时数据
        for (int i = 0; i < 24; i++) {
            // Each hour gets its own identical 00–59 minute list, which is the nested shape the
            // picker takes for linked wheels.
            hours.add(String.format(Locale.US, wheelFormat, i));
            ArrayList<String> minuteArray = new ArrayList<>(1);
            for (int j = 0; j < 60; j++) {
                minuteArray.add(String.format(Locale.US, "%02d", j));
            }
            minutes.add(minuteArray);
        }
        if (mode != 0) {
            // 12小时
            twelveHour = true;
            ArrayList<String> amPmHours = new ArrayList<>(1);
            amPmHours.add("AM");
            amPmHours.add("PM");
            this.twelveHours = new ArrayList<>(1);
            ampmMinutes = new ArrayList<>(1);
            final List<List<String>> twelveHours = this.twelveHours;
            ArrayList<List<String>> twInnerHour = new ArrayList<>(1);
            ArrayList<String> tAMHour = new ArrayList<>(1);
            ArrayList<String> tPMHour = new ArrayList<>(1);
            // Splits hours 0–23 into AM and PM labels: 0 becomes "12", 1–11 keep their text, 12
            // stays "12", and 13–23 become 1–11.
            for (String h : hours) {
                int h2 = Integer.parseInt(h);
                if (h2 >= 12) {
                    tPMHour.add((h2 == 12 ? h2 : h2 % 12) + "");
                } else {
                    tAMHour.add((h2 == 0 ? "12" : h) + "");
                }
            }
            // Moving the leading "12" to the end orders both lists 1..11, 12, so list index plus
            // one is the clock hour that the selection listener relies on.
            tAMHour.add(tAMHour.remove(0));
            tPMHour.add(tPMHour.remove(0));
            twInnerHour.add(tAMHour);
            twInnerHour.add(tPMHour);
            twelveHours.addAll(twInnerHour);

            for (String type : amPmHours) {
                List<List<String>> minutes = new ArrayList<>(1);
                // AM takes the minute lists of hours 0–11 and PM takes those of hours 12–23.
                for (int i = 0; i < hours.size(); i++) {
                    if ("AM".equals(type)) {
                        if (i < 12) {
                            minutes.add(this.minutes.get(i));
                        }
                    } else {
                        if (i >= 12) {
                            minutes.add(this.minutes.get(i));
                        }
                    }
                }
                ampmMinutes.add(minutes);
            }

            // Rotates each minute group the same way as the hour labels, so the hour at each index
            // keeps its matching minute list.
            List<String> weekList = ampmMinutes.get(0).remove(0);
            ampmMinutes.get(0).add(weekList);
            weekList = ampmMinutes.get(1).remove(0);
            ampmMinutes.get(1).add(weekList);
            // Three linked wheels: AM/PM, then the hours of that half, then the minutes of that
            // hour.
            wheelPicker.setPicker(amPmHours, this.twelveHours, ampmMinutes);
        } else {
            // 24小时
            twelveHour = false;
            // Two linked wheels; passing null leaves out the third.
            wheelPicker.setPicker(hours, minutes, null);
        }

        wheelPicker.show();
    }

    public List<List<String>> twelveHours;

    public List<List<List<String>>> ampmMinutes;

    public boolean twelveHour;

    public void setTime(Calendar calendar) {
        // Stored directly so that confirm returns this time even if no wheel is scrolled
        // afterwards.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        if (mode == 1) {
            // 12小时
            int ampm = calendar.get(Calendar.AM_PM);
            int hour12 = calendar.get(Calendar.HOUR);
            // Calendar.HOUR gives 0 for 12 o'clock, so 0 is mapped to the "12" label at index 11.
            // Example: 00:30 gives AM, hour12 12, hour index 11 and minute index 30.
            hour12 = hour12 == 0 ? 12 : hour12;
            int min = calendar.get(Calendar.MINUTE);
            int firstIndex = twelveHours.get(ampm).indexOf(String.valueOf(hour12));
            int secondIndex = ampmMinutes.get(ampm).get(firstIndex).indexOf(String.format(Locale.US, "%02d", min));
            PickerOptions options = wheelPicker.options;
            options.option1 = ampm;
            options.option2 = firstIndex;
            options.option3 = secondIndex;
            // Stores the indices in the picker options and moves all three wheels to them.
            wheelPicker.setSelectOptions(options.option1, options.option2, options.option3);
        } else {
            // 24小时
            int hour_ = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            // 24-hour labels are padded, so the hour is looked up in the same "%02d" format; 9
            // maps to "09" at index 9.
            int firstIndex = hours.indexOf(String.format(Locale.US, "%02d", hour_));
            wheelPicker.setSelectOptions(
                    firstIndex,
                    minutes.get(firstIndex).indexOf(String.format(Locale.US, "%02d", min)));
        }
    }

    public List<String> hours;

    public List<List<String>> minutes;

    @Override
    public void onClick(View view) {
        // Neither button responds while listener is null.
        if (listener != null) {
            switch (view.getId()) {
                case R.id.tv_cancel: {
                    dismiss();
                    break;
                }
                case R.id.tv_confirm: {
                    String _hour = String.valueOf(hour);
                    // Pads single digits: hour 7 and minute 5 are sent as "07" and "05".
                    _hour = hour < 10 ? "0" + _hour : _hour;
                    String minute_ = String.valueOf(minute);
                    minute_ = minute < 10 ? "0" + minute_ : minute_;
                    listener.onTimeSelected(_hour, minute_);
                    dismiss();
                    break;
                }
            }
        }
    }
}

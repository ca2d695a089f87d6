/*
 * Screen for creating or editing one watch alarm, passed in through the "data" extra by launch().
 * initView fills in a default alarm when none is present and embeds a wheel time picker whose
 * changes write straight into the alarm's hour and min. It also binds three option rows. Repeat
 * and tag open other screens, and their results come back as AlarmParmEvent through the EventBus
 * handler getTag. Mode uses a PickerDialog over the mode labels. Saving and leaving are handled by
 * listener objects that get this activity and can end it through closeActivity.
 */
package com.xj.inxfit.device.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.teldazo.bean.Alarm;
import com.skateboard.zxinglib.R;
import com.xj.inxfit.BaseApplication;
import com.xj.inxfit.base.view.BaseActivity;
import com.xj.inxfit.device.bean.AlarmEvent;
import com.xj.inxfit.device.bean.AlarmParmEvent;
import com.xj.inxfit.device.ui.view.ActionView;
import com.xj.inxfit.device.ui.view.DeviceInfoOption;
import com.xj.inxfit.widget.TitleBar;

import app.callback.ItemCallback;
import app.device.listener.ClockAddBackListener;
import app.device.listener.ClockAddSaveListener;
import app.ui.dialog.PickerDialog;
import app.util.AlarmTimeUtils;
import app.util.GsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClockAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the alarm being edited. Every handler below changes its Alarm in place, so the save
     * listener sees the latest values.
     */
    public AlarmEvent alarmEvent;

    public TitleBar titleBar;

    public ActionView repeatView, modeView, tagView;

    public DeviceInfoOption repeatOption, modeOption, contentOption;
    /**
     * 0 selects the 24-hour picker; any other value selects AM/PM. It is read each time the time
     * listener fires, so setting it after the listener is built still works.
     */
    public int pickerMode;
    public boolean system12;
    /**
     * Mode labels in order. Alarm.mode is 1-based, so mode n is shown as items.get(n - 1).
     */
    public ArrayList<String> items = null;

    public static void launch(Context context, AlarmEvent alarm) {
        Intent intent = new Intent(context, ClockAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", alarm);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTag(AlarmParmEvent event) {
        Log.i("deviceSetting", "getTag: " + GsonUtil.toJson(event));
        if (event.getContent() != null) {
            if (event.getContent() != null && !event.getContent().isEmpty()) {
                alarmEvent.getAlarm().content = event.getContent();
            } else {
                alarmEvent.getAlarm().content = getString(com.xj.inxfit.R.string.alarm_no_tag);
            }
            contentOption.setRightTips(alarmEvent.getAlarm().content);
            tagView.bindOption(contentOption);
        } else if (event.getWeeks() != null) {
            alarmEvent.getAlarm().weeks = event.getWeeks();
            repeatOption.setRightTips(AlarmTimeUtils.getRepeatText(this,alarmEvent.getAlarm().weeks));
            repeatView.bindOption(repeatOption);
        }
    }

    @Override
    public int getLayoutId() {
        return com.xj.inxfit.R.layout.activity_safe_clock_add;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            alarmEvent = (AlarmEvent) bundle.getSerializable("data");
            if (alarmEvent != null) {
                // Default for a new alarm: all seven weekday flags off, mode 1 (the first label in
                // items), the "no tag" text and a duration of 30.
                if (alarmEvent.getAlarm() == null) {
                    Alarm alarm = new Alarm();
                    alarm.weeks = new int[]{0, 0, 0, 0, 0, 0, 0};
                    alarm.mode = 1;
                    alarm.content = getString(com.xj.inxfit.R.string.alarm_no_tag);
                    alarm.duration = 30;
                    alarmEvent.setAlarm(alarm);
                }
            }

        }
        items = new ArrayList<>(1);
        items.add(getString(com.xj.inxfit.R.string.alarm_vibration));
        items.add(getString(com.xj.inxfit.R.string.alarm_flash));
        items.add(getString(com.xj.inxfit.R.string.alarm_group));
        final Calendar ca = Calendar.getInstance();
        // Option model 0 loads the alarm's stored time into the picker's start position. Any other
        // model stamps the current time onto the alarm, so an untouched picker still saves a valid
        // time.
        if (alarmEvent.getOptionModel() == 0) {
            ca.set(Calendar.HOUR_OF_DAY, alarmEvent.getAlarm().hour);
            ca.set(Calendar.MINUTE, alarmEvent.getAlarm().min);
        } else {
            alarmEvent.getAlarm().hour = ca.get(Calendar.HOUR_OF_DAY);
            alarmEvent.getAlarm().min = ca.get(Calendar.MINUTE);
        }
        final com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener timeListener = (index1, index2, index3) -> {
            // In 24-hour mode, the wheel indexes equal the hour and minute values, so they are
            // stored directly.
            if (pickerMode == 0) {
                alarmEvent.getAlarm().hour = index1;
                alarmEvent.getAlarm().min = index2;
            } else {
                // 12-hour picker: index1 is AM/PM, index2 the hour position, index3 the minute
                Calendar d = Calendar.getInstance();
                // The hour wheel lists 1–12, so index2 + 1 is the shown hour. PM adds 12 except
                // for 12 itself, and 12 AM becomes 0. For example, PM at index 2 gives 15, PM at
                // index 11 gives 12, and AM at index 11 gives 0.
                int hour = index2 + 1;
                if (system12) {
                    if (index1 == 1) {
                        if (hour != 12)
                            hour = hour + 12;
                    } else {
                        if (hour == 12)
                            hour = 0;
                    }
                }
                // Going through a Calendar stores hour and minute as HOUR_OF_DAY and MINUTE
                // values.
                d.set(Calendar.HOUR_OF_DAY, hour);
                d.set(Calendar.MINUTE, index3);

                alarmEvent.getAlarm().hour = d.get(Calendar.HOUR_OF_DAY);
                alarmEvent.getAlarm().min = d.get(Calendar.MINUTE);
            }
        };
        com.bigkoo.pickerview.configure.PickerOptions pickerOptions = new com.bigkoo.pickerview.configure.PickerOptions(1);
        pickerOptions.context = this;
        pickerOptions.optionsSelectChangeListener = timeListener;
        pickerOptions.decorView = findViewById(com.xj.inxfit.R.id.alarmLayout);
        pickerOptions.cancelable = false;
        pickerOptions.cyclic1 = false;
        pickerOptions.cyclic2 = false;
        pickerOptions.cyclic3 = false;
        pickerOptions.textColorCenter = getResources().getColor(R.color.color_ffffff);
        pickerOptions.dividerColor = getResources().getColor(com.xj.inxfit.R.color.picker_view_text_dark);
        final com.bigkoo.pickerview.listener.CustomListener listener = (v) -> {
        };
        pickerOptions.layoutRes = com.xj.inxfit.R.layout.layout_custom_time_picker;
        pickerOptions.customListener = listener;
        pickerOptions.textSizeContent = 24;
        pickerOptions.bgColor = getResources().getColor(com.xj.inxfit.R.color.color_1559e1);
        pickerOptions.lineSpacingMultiplier = 1.8f;
        pickerOptions.centerLabel = false;
        // dialog = false embeds the picker in decorView (alarmLayout) instead of a popup, and
        // show() displays it right away.
        pickerOptions.dialog = false;
        com.bigkoo.pickerview.view.OptionsPickerView<String> pickerView = new com.bigkoo.pickerview.view.OptionsPickerView<String>(pickerOptions);
        pickerMode = AlarmTimeUtils.getTimeFormat(BaseApplication.instance);
        if (pickerMode == 0) {
            system12 = false;
            ArrayList<String> options0 = new ArrayList<>(1);
            ArrayList<List<String>> options1 = new ArrayList<>(1);
            // Builds hours "00"–"23", each paired with the same zero-padded minute list "00"–"59".
            // Index and value match, which the 24-hour branch of the listener relies on.
            for (int i = 0; i < 24; i++) {
                String str = "" + i;
                if (i < 10)
                    str = "0" + str;
                options0.add(str);
                ArrayList<String> items = new ArrayList<>(1);
                for (int j = 0; j < 60; j++) {
                    str = "" + j;
                    if (j < 10)
                        str = "0" + str;
                    items.add(str);
                }
                options1.add(items);
            }
            // A null third list leaves only the hour and minute wheels.
            pickerView.setPicker(options0, options1, null);
            pickerView.setSelectOptions(ca.get(Calendar.HOUR_OF_DAY), ca.get(Calendar.MINUTE));
        } else {
            system12 = true;
            ArrayList<String> options0 = new ArrayList<>(1);
            options0.add("AM");
            options0.add("PM");

            ArrayList<List<String>> options1 = new ArrayList<>(1);
            ArrayList<List<List<String>>> options2 = new ArrayList<>(1);
            ArrayList<List<String>> minuteLists = new ArrayList<>(1);
            // For AM and PM, builds the labels "1"–"12" and adds a 60-minute list for each hour to
            // the third-level data.
            for (String hour :
                    options0) {
                ArrayList<String> items = new ArrayList<>(1);
                for (int i = 1; i < 13; i++) {
                    items.add("" + i);
                    ArrayList<String> minuts = new ArrayList<>(1);
                    for (int m = 0; m < 60; m++) {
                        String str = "" + m;
                        if (m < 10)
                            str = "0" + str;
                        minuts.add(str);
                    }
                    minuteLists.add(minuts);
                }
                options2.add(minuteLists);
                options1.add(items);
            }
            pickerView.setPicker(options0, options1, options2);
            // Calendar.HOUR runs 0–11 with 0 meaning 12. Subtracting 1 maps 1–11 to indexes 0–10,
            // and 0 wraps to 11, the "12" entry. For example, 3 PM gives index 2 with AM_PM 1.
            int hour = ca.get(Calendar.HOUR) - 1;
            if (hour < 0)
                hour = 11;
            int cur = ca.get(Calendar.MINUTE);
            int session = ca.get(Calendar.AM_PM);
            com.bigkoo.pickerview.configure.PickerOptions po = pickerView.options;
            // The picker's options are set first and then applied with setSelectOptions, so the
            // wheels open on the current time.
            po.option1 = session;
            po.option2 = hour;
            po.option3 = cur;
            pickerView.setSelectOptions(po.option1, po.option2, po.option3);

        }
        pickerView.show();
        repeatView = findViewById(com.xj.inxfit.R.id.action_view_repeat);
        tagView = findViewById(com.xj.inxfit.R.id.action_view_tag);
        modeView = findViewById(com.xj.inxfit.R.id.action_view_mode);
        titleBar = findViewById(com.xj.inxfit.R.id.title);
        repeatOption = new DeviceInfoOption();
        repeatOption.setOptionStrRes(com.xj.inxfit.R.string.alarm_repeat);
        repeatOption.setOptionType(0);
        repeatOption.setShowLine(true);
        // Only option model 0 shows the stored repeat days and tag. Other models show the "none"
        // and "no tag" texts, even though the alarm's own fields keep their values.
        if (alarmEvent.getOptionModel() == 0)
            repeatOption.setRightTips(AlarmTimeUtils.getRepeatText(this,alarmEvent.getAlarm().weeks));
        else
            repeatOption.setRightTips(getString(com.xj.inxfit.R.string.alarm_repeat_none));
        repeatOption.setShowModel(0);
        repeatView.bindOption(repeatOption);


        contentOption = new DeviceInfoOption();
        contentOption.setOptionStrRes(com.xj.inxfit.R.string.alarm_tag);
        contentOption.setOptionType(0);
        contentOption.setShowLine(true);
        if (alarmEvent.getOptionModel() == 0)
            contentOption.setRightTips(alarmEvent.getAlarm().content);
        else
            contentOption.setRightTips(getString(com.xj.inxfit.R.string.alarm_no_tag));
        contentOption.setShowModel(1);
        tagView.bindOption(contentOption);

        modeOption = new DeviceInfoOption();
        modeOption.setOptionStrRes(com.xj.inxfit.R.string.alarm_group_model);
        modeOption.setOptionType(0);
        modeOption.setShowLine(false);

        // A mode of 0 or less leaves the mode row with no right-hand text.
        if (alarmEvent.getAlarm().mode > 0) {
            modeOption.setRightTips(items.get(alarmEvent.getAlarm().mode - 1));
        }
        modeOption.setShowModel(2);
        modeView.bindOption(modeOption);
        repeatView.setOnClickListener(this);
        tagView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        // The right image and the back image each get a listener built from this activity, and
        // either can end the screen through closeActivity.
        titleBar.setRightImageClickListener(new ClockAddBackListener(this));
        titleBar.setBackImageClickListener(new ClockAddSaveListener(this));
    }

    public static void closeActivity(ClockAddActivity activity) {
        activity.finishView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the current weeks array to the repeat screen. The edited days come back
            // through getTag, not through an activity result.
            case com.xj.inxfit.R.id.action_view_repeat: {
                AlarmParmEvent event = new AlarmParmEvent();
                event.setWeeks(alarmEvent.getAlarm().weeks);
                Intent intent = new Intent(this, RepeatModelChoseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", event);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case com.xj.inxfit.R.id.action_view_mode:
                PickerDialog<String> dialog = new PickerDialog<String>(ClockAddActivity.this, items);
                // The dialog is 0-based, so the 1-based mode is shifted down. Its removeAt
                // callback acts as the selection and stores position + 1 as the new mode.
                dialog.setSelectedOption(alarmEvent.getAlarm().mode - 1);
                dialog.setOnDialogListener(new ItemCallback<String>() {
                    @Override
                    public void move(String string, String toString) {
                    }

                    @Override
                    public void add(String string) {
                    }

                    @Override
                    public void removeAt(int position) {
                        alarmEvent.getAlarm().mode = position + 1;
                        modeOption.setRightTips(items.get(position));
                        modeView.bindOption(modeOption);
                    }

                    @Override
                    public void clear() {
                    }
                });

                dialog.show();

                break;
            case com.xj.inxfit.R.id.action_view_tag: {
                // A null content is turned into "" so the tag screen always gets a string extra.
                // The new tag returns through getTag.
                if (alarmEvent.getAlarm().content == null)
                    alarmEvent.getAlarm().content = "";
                Intent intent = new Intent(this, TagEnterActivity.class);
                intent.putExtra("content", alarmEvent.getAlarm().content);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

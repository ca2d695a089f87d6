/*
 * Lets the user pick daily goals for steps, distance, calories, weight and exercise time on five
 * ruler wheels, then stores them and sends them to a connected device. initView reads the launch
 * extras, binds the views, fills each wheel's list of string values, sets defaults, and then
 * replaces them with the current user's saved targets when those are positive. initData relies on
 * initView having run first, because it reads isFirstLaunch, isFromH5 and saveButton. It wires
 * scroll listeners that copy the selected list entry into the matching text view, and for steps
 * and calories also into stepsValue or caloriesValue. saveTargets reads those views and fields,
 * saves the goals locally or through UserRepository, and in every branch also starts a BLE upload
 * through the presenter.
 */
package com.xj.inxfit.login.ui;

import io.reactivex.Observable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sport.db.KeyValueRecord;
import app.connect.ConnectManage;
import app.device.ble.BleParamSource;
import app.device.ble.DeviceIdSource;
import app.device.ble.DeviceParamConsumer;
import app.device.ble.NoopErrorConsumer;
import app.device.ble.SetTargetObserver;
import app.device.ble.TargetSaveConsumer;
import app.device.ble.TargetSettingObserver;
import app.device.ble.TargetSettingPresenter;
import app.login.view.RegisterView;
import app.login.api.UserRepository;
import app.log2.Logger;
import app.common.NumberUtils;

import com.xj.greendao.table.User;
import com.xj.inxfit.BaseApplication;
import com.xj.inxfit.base.view.BaseActivityWithPresenter;
import com.xj.inxfit.db.StorageImpl;
import com.xj.inxfit.db.UserImpl;
import com.xj.inxfit.device.ui.BindDeviceActivity;
import com.xj.inxfit.h5.ui.Html5Activity;
import com.xj.inxfit.h5.utils.H5Utils;
import com.xj.inxfit.home.ui.MainActivity;
import com.xj.inxfit.views.RulerWheel;
import com.xj.inxfit.widget.TitleBar;
import com.xj.inxfit.R;

import kotlin.jvm.functions.Function0;

import app.rx.RxSchedulers;

import app.util.ConnectManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TargetSettingActivity extends BaseActivityWithPresenter<TargetSettingPresenter, RegisterView>
        implements RegisterView,  View.OnClickListener {
    /**
     * Launch flags read from the intent extras in initView. isMetricUnit decides whether the
     * weight wheel lists kilograms or pounds, and whether saveTargets converts the weight back to
     * kilograms.
     */
    public boolean isFromLogin, isFirstLaunch, isMetricUnit, isFromH5, isVisitor;
    public TitleBar titleBar;
    public TextView stepsText, distanceText, unitText, caloriesText, weightText, sportTimeText, unitLabel;
    public RulerWheel stepsWheel, distanceWheel, caloriesWheel, weightWheel, sportTimeWheel;
    public Button saveButton;
    public LinearLayout deviceLayout;
    /**
     * Each wheel's backing list holds plain string numbers, and wheel.getValue() is used as an
     * index into it, so a list must be filled before its wheel's listener fires.
     */
    public List<String> stepsList = new ArrayList<>();
    public List<String> distanceList = new ArrayList<>();
    public List<String> caloriesList = new ArrayList<>();
    public List<String> weightList = new ArrayList<>();
    public List<String> sportTimeList = new ArrayList<>();
    /**
     * Raw calories string, kept apart from caloriesText because that view shows the value passed
     * through NumberUtils.formatThousands; saveTargets parses this field, not the displayed text.
     */
    public String caloriesValue;


    /**
     * Sets only EXTRA_IS_H5, so the other flags read as false: the save button is hidden and
     * saving moves to the title bar icon.
     */
    public static void launchFromH5(Context context, boolean isFromH5) {
        Intent intent = new Intent(context, TargetSettingActivity.class);
        intent.putExtra("EXTRA_IS_H5", isFromH5);
        context.startActivity(intent);
    }

    /**
     * Entry used by the login and first-run flows; the three flags together choose the exit route
     * in finishOrNavigate.
     */
    public static void launch(Context context, boolean isFromLogin, boolean isFirstLaunch, boolean isVisitor) {
        Intent intent = new Intent(context, TargetSettingActivity.class);
        intent.putExtra("EXTRA_FROM", isFromLogin);
        intent.putExtra("EXTRA_IS_FIRST", isFirstLaunch);
        intent.putExtra("EXTRA_IS_VISITOR", isVisitor);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_target_setting;
    }

    @Override
    public void initData() {
        // On a first launch the bottom save button stays; on any other entry it is hidden and the
        // title bar's right image triggers saveTargets instead.
        if (!isFirstLaunch) {
            saveButton.setVisibility(View.GONE);
            titleBar.setRightImageViewVisible(true);
            titleBar.setRightImageClickListener(new TitleBar.RightImageClickListener() {
                @Override
                public void onClick() {
                    saveTargets();
                }
            });
        }
        titleBar.setBackImageClickListener(new TitleBar.BackClickListener() {
            @Override
            public void onClick() {
                // Coming from the web page, back reopens the move-weight URL before closing, so
                // the user lands on the page that opened this screen.
                if (isFromH5) {
                    Html5Activity.Companion.start(TargetSettingActivity.this, H5Utils.INSTANCE.getMoveWeightUrl());
                    finish();
                } else {
                    finish();
                }
            }
        });
        stepsWheel.setScrollingListener(new RulerWheel.ScrollingListener() {
            @Override
            public void onScrollingFinished(RulerWheel wheel) {
                // onScrollingFinished and onChanged do the same work, so both the text and
                // stepsValue follow the wheel while dragging and after it settles.
                stepsText.setText(NumberUtils.formatThousands(stepsList.get(wheel.getValue()) + ""));
                stepsValue = stepsList.get(wheel.getValue()) + "";
            }

            @Override
            public void onChanged(RulerWheel wheel, Object oldValue, Object newValue) {
                stepsText.setText(NumberUtils.formatThousands(stepsList.get(wheel.getValue()) + ""));
                stepsValue = stepsList.get(wheel.getValue()) + "";
            }

            @Override
            public void onScrollingStarted(RulerWheel wheel) { }
        });
        distanceWheel.setScrollingListener(new RulerWheel.ScrollingListener() {
            @Override
            public void onScrollingFinished(RulerWheel wheel) {
                // Distance is kept only in distanceText, and saveTargets reads it back from there.
                distanceText.setText(distanceList.get(wheel.getValue()) + "");
            }

            @Override
            public void onChanged(RulerWheel wheel, Object oldValue, Object newValue) {
                distanceText.setText(distanceList.get(wheel.getValue()) + "");
            }

            @Override
            public void onScrollingStarted(RulerWheel wheel) { }
        });
        caloriesWheel.setScrollingListener(new RulerWheel.ScrollingListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onScrollingFinished(RulerWheel wheel) {
                caloriesText.setText(NumberUtils.formatThousands(caloriesList.get(wheel.getValue()) + ""));
                caloriesValue = caloriesList.get(wheel.getValue()) + "";
            }

            @Override
            public void onChanged(RulerWheel wheel, Object oldValue, Object newValue) {
                caloriesText.setText(NumberUtils.formatThousands(caloriesList.get(wheel.getValue()) + ""));
                caloriesValue = caloriesList.get(wheel.getValue()) + "";
            }

            @Override
            public void onScrollingStarted(RulerWheel wheel) { }
        });
        weightWheel.setScrollingListener(new RulerWheel.ScrollingListener() {
            @Override
            public void onScrollingFinished(RulerWheel wheel) {
                // The whole-number list entry gets ".0" added so the text matches the one-decimal
                // form set from a saved target; for example "60" is shown as "60.0".
                weightText.setText(weightList.get(wheel.getValue()) + ".0");
            }

            @Override
            public void onChanged(RulerWheel wheel, Object oldValue, Object newValue) {
                weightText.setText(weightList.get(wheel.getValue()) + ".0");
            }

            @Override
            public void onScrollingStarted(RulerWheel wheel) {}
        });
        sportTimeWheel.setScrollingListener(new RulerWheel.ScrollingListener() {
            @Override
            public void onScrollingFinished(RulerWheel wheel) {
                // Exercise time is likewise read back from the text view when saving.
                sportTimeText.setText(sportTimeList.get(wheel.getValue()) + "");
            }

            @Override
            public void onChanged(RulerWheel wheel, Object oldValue, Object newValue) {
                sportTimeText.setText(sportTimeList.get(wheel.getValue()) + "");
            }

            @Override
            public void onScrollingStarted(RulerWheel wheel) {
            }
        });
    }

    @Override
    public void initView() {
        // Missing extras default to false, so a plain start with no extras behaves as neither
        // login, first launch, H5 nor visitor.
        isFromLogin = getIntent().getBooleanExtra("EXTRA_FROM", false);
        isFirstLaunch = getIntent().getBooleanExtra("EXTRA_IS_FIRST", false);
        isFromH5 = getIntent().getBooleanExtra("EXTRA_IS_H5", false);
        isVisitor = getIntent().getBooleanExtra("EXTRA_IS_VISITOR", false);

        titleBar = findViewById(R.id.title);
        stepsText = findViewById(R.id.steps_text);
        distanceText = findViewById(R.id.distance_text);
        unitText = findViewById(R.id.unit_text);
        caloriesText = findViewById(R.id.calories_text);
        weightText = findViewById(R.id.weight_text);
        sportTimeText = findViewById(R.id.sport_time_text);
        stepsWheel = findViewById(R.id.steps_wheel);
        distanceWheel = findViewById(R.id.distance_wheel);
        caloriesWheel = findViewById(R.id.calories_wheel);
        weightWheel = findViewById(R.id.weight_wheel);
        sportTimeWheel = findViewById(R.id.sport_time_wheel);
        deviceLayout = findViewById(R.id.device_layout);

        // Show or hide the device section depending on the connected device's id
        TargetSettingPresenter presenter = getPresenter();
        ConnectManage connectManage = ConnectManage.getInstance();
        // When no device is connected the state is only logged and deviceLayout keeps its
        // layout-defined visibility.
        if (!connectManage.isConnected) {
            Logger.d(Logger.INSTANCE, new Object[]{presenter.tag, "\u8bbe\u5907\u672a\u8fde\u63a5\uff0c\u83b7\u53d6\u4e0d\u5230\u5f53\u524ddeviceId"});
        } else {
            // The device id is cached under "device_id" plus the device address. On a cache hit
            // the layout is updated at once; otherwise DeviceIdSource queries it,
            // DeviceParamConsumer handles the result, and errors are dropped by NoopErrorConsumer.
            KeyValueRecord record = StorageImpl.INSTANCE.getByKey("device_id" + ConnectManage.getInstance().getMDeviceAddress());
            String deviceId;
            if (record != null && (deviceId = record.value) != null) {
                ((TargetSettingActivity) presenter.view).updateDeviceLayout(deviceId);
            } else {
                Observable.create(new DeviceIdSource<>(presenter))
                        .subscribe(new DeviceParamConsumer(presenter), NoopErrorConsumer.INSTANCE);
            }
        }
        saveButton = findViewById(R.id.save_button);
        unitLabel = findViewById(R.id.unit_label);
        saveButton.setOnClickListener(this);


        // The stored unit preference is honoured only for a returning login or an H5 entry; every
        // other entry forces a metric weight wheel.
        if ((isFromLogin && !isFirstLaunch) || isFromH5) {
            isMetricUnit = BaseApplication.instance.getPreferences().getInt("unit_type", 0) == 0;
        } else {
            isMetricUnit = true;
        }
        // The distance unit label always follows the stored preference, where 0 means kilometres,
        // independent of isMetricUnit.
        if (BaseApplication.instance.getPreferences().getInt("unit_type", 0) == 0) {
            unitText.setText(getResources().getString(R.string.app_unit_km));
        } else {
            unitText.setText("mi");
        }

        // The range 3000 to 30000 in steps of 500 gives 55 entries; the default 8000 sits at index
        // 10.
        for (int i = 3000; i <= 30000; i += 500) {
            stepsList.add(i + "");
        }
        stepsWheel.setData(stepsList);
        stepsWheel.setSelectedValue("8000");
        stepsText.setText(NumberUtils.formatThousands(8000+""));
        stepsValue = 8000+"";

        // 1 to 100 whole units; the default "3" is at index 2.
        for (int i = 1; i <= 100; i++) {
            distanceList.add(i + "");
        }
        distanceWheel.setData(distanceList);
        distanceWheel.setSelectedValue("3");
        distanceText.setText("3");

        // 100 to 4000 in steps of 100 gives 40 entries; the default 500 is at index 4.
        for (int i = 100; i <= 4000; i += 100) {
            caloriesList.add(i + "");
        }
        caloriesWheel.setData(caloriesList);
        caloriesWheel.setSelectedValue("500");
        caloriesText.setText("500");
        caloriesValue = "500";

        if (isMetricUnit) {
            // 20 to 200 kg gives 181 one-kilogram entries.
            for (int i = 20; i <= 200; i++) {
                weightList.add(i + "");
            }
            unitLabel.setText(R.string.app_kg);
        } else {
            // The pound range uses the 20 and 200 kg bounds converted through
            // ConnectManager.kgToLb, one entry per pound.
            int mi = ConnectManager.kgToLb(20.0F);
            int ma = ConnectManager.kgToLb(200.0F);
            for (int i = mi; i <= ma; i++) {
                weightList.add(i + "");
            }
            unitLabel.setText(R.string.app_pound);
        }
        weightWheel.setData(weightList);
        if (isMetricUnit) {
            weightWheel.setSelectedValue("60");
            weightText.setText("60.0");
        } else {
            weightWheel.setSelectedValue(String.valueOf(132.27734F));
            weightText.setText(String.valueOf(132.27734F));
        }

        // 30 to 300 in steps of 10 gives 28 entries; the default 120 is at index 9.
        for (int i = 30; i <= 300; i += 10) {
            sportTimeList.add(i + "");
        }
        sportTimeWheel.setData(sportTimeList);
        sportTimeWheel.setSelectedValue("120");
        sportTimeText.setText("120");

        // Each saved target replaces its default only when it is greater than zero, so a user with
        // no target set keeps the defaults above.
        final User currentUser = UserImpl.getCurrentUser();
        if (currentUser != null) {
            if (currentUser.caloriesTarget > 0) {
                caloriesWheel.setSelectedValue(currentUser.caloriesTarget + "");
                caloriesText.setText(NumberUtils.formatThousands(currentUser.caloriesTarget+""));
                caloriesValue = currentUser.caloriesTarget+"";
            }
            if (currentUser.durationTarget > 0) {
                sportTimeWheel.setSelectedValue(currentUser.durationTarget + "");
                sportTimeText.setText(currentUser.durationTarget + "");
            }
            if (currentUser.distanceTarget > 0) {
                // distanceTarget is stored in metres, and integer division gives whole units; for
                // example 5500 shows as "5".
                distanceWheel.setSelectedValue(currentUser.distanceTarget / 1000 + "");
                distanceText.setText(currentUser.distanceTarget / 1000 + "");
            }
            if (currentUser.stepsTarget > 0) {
                stepsWheel.setSelectedValue(currentUser.stepsTarget + "");
                stepsText.setText(NumberUtils.formatThousands(currentUser.stepsTarget+""));
                stepsValue = currentUser.stepsTarget+"";
            }
            if (currentUser.weightTarget > 0) {
                if (isMetricUnit) {
                    weightWheel.setSelectedValue((int)currentUser.weightTarget + "");
                    // The wheel gets the truncated integer, while the text is rounded half-up to
                    // one decimal; for example 62.25 gives wheel "62" and text "62.3".
                    weightText.setText(new BigDecimal(currentUser.weightTarget).setScale(1, BigDecimal.ROUND_HALF_UP).toString());
                } else {
                    // Kilograms are converted to pounds with 2.2046225 and rounded to one decimal;
                    // for example 60 kg gives about 132.277, which becomes 132.3, with wheel
                    // "132".
                    float pounds = ConnectManager.toFloat(new BigDecimal((float)currentUser.weightTarget * 2.2046225f).setScale(1, BigDecimal.ROUND_HALF_UP).toString());
                    weightWheel.setSelectedValue((int) pounds + "");
                    weightText.setText(pounds + "");
                }
            }
        }
    }

    @Override
    public Function0<TargetSettingPresenter> createPresenter() {
        // The presenter is built with this activity as its view, which is why presenter.view can
        // be cast back to TargetSettingActivity elsewhere.
        return new Function0<TargetSettingPresenter>() {
            @Override
            public TargetSettingPresenter invoke() {
                return new TargetSettingPresenter(TargetSettingActivity.this);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Both the save button and the title bar icon end in saveTargets.
        if (v.getId() == R.id.save_button) {
            //保存
            saveTargets();
        }
    }

    public final void saveTargets() {
        String weight = weightText.getText().toString();
        String distance = distanceText.getText().toString();

        // Pounds are converted back to kilograms before saving; for example "132.3" times
        // 0.4535924 gives about 60.01.
        if (!isMetricUnit) {
            // Convert pounds to kilograms
            weight = Float.parseFloat(weight) * 0.4535924f + "";
        }
        // In visitor mode the goals are only written to the local user record. With no current
        // user nothing is saved and nothing navigates, but the BLE upload below still runs.
        if (isVisitor) {
            TargetSettingPresenter presenter = getPresenter();
            String calories = caloriesValue;
            String steps = stepsValue;
            String sportTime = sportTimeText.getText().toString();
            Logger.d(Logger.INSTANCE, new Object[]{"TargetSettingPresenter", "\u6e38\u5ba2\u6a21\u5f0f\u8bbe\u7f6e\u7528\u6237\u76ee\u6807"});
            User user = UserImpl.getCurrentUser();
            if (user != null) {
                user.caloriesTarget = Integer.parseInt(calories);
                // The distance text is multiplied by 1000 to store metres, the inverse of the
                // division in initView; for example "3" becomes 3000.
                user.distanceTarget = (int) (Double.parseDouble(distance) * 1000);
                user.stepsTarget = Integer.parseInt(steps);
                user.weightTarget = Double.parseDouble(weight);
                user.durationTarget = Integer.parseInt(sportTime);
                UserImpl.INSTANCE.save(user);
                ((TargetSettingActivity) presenter.view).finishOrNavigate();
            }
        } else {
            TargetSettingPresenter presenter = getPresenter();
            String calories = caloriesValue;
            String steps = stepsValue;
            String sportTime = sportTimeText.getText().toString();
            // Special users take the same local-only path as visitors and skip the server call.
            if (UserImpl.isSpecialUser()) {
                User user = UserImpl.getCurrentUser();
                if (user != null) {
                    user.caloriesTarget = Integer.parseInt(calories);
                    user.distanceTarget = (int) (Double.parseDouble(distance) * 1000);
                    user.stepsTarget = Integer.parseInt(steps);
                    user.weightTarget = Double.parseDouble(weight);
                    user.durationTarget = Integer.parseInt(sportTime);
                    UserImpl.INSTANCE.save(user);
                    finishOrNavigate();
                }
            } else {
                // Other users send the goals through UserRepository. Calories, distance, weight
                // and time go as doubles and steps as an int; TargetSaveConsumer gets the raw
                // strings on each emission, and TargetSettingObserver handles the result.
                UserRepository.INSTANCE.setUserGoal(Double.parseDouble(calories), Double.parseDouble(distance), Integer.parseInt(steps),
                        Double.parseDouble(weight), Double.parseDouble(sportTime))
                        .doOnNext(new TargetSaveConsumer(calories, distance, steps, weight, sportTime))
                        .subscribe(new TargetSettingObserver(presenter, presenter.view.getMContext(), true));
            }
        }

        // Send the targets to the device as well
        TargetSettingPresenter presenter = getPresenter();
        String calories = caloriesValue;
        String bleDistance = distanceText.getText().toString();
        String steps = stepsValue;
        String sportTime = sportTimeText.getText().toString();
        // presenter.index is reset to 0 before each BLE upload starts.
        presenter.index = 0;
        // The device receives steps, calories, the distance text exactly as displayed, and time;
        // weight is not sent.
        Observable observable = Observable.create(new BleParamSource(presenter, steps, calories, bleDistance, sportTime));
        RxSchedulers.applySchedulers(observable).subscribe(new SetTargetObserver(presenter, presenter.getContext(), false));
    }

    /**
     * Device id "73" hides the device section, and any other id shows it.
     */
    public void updateDeviceLayout(String deviceId) {
        if ("73".equals(deviceId)) {
            deviceLayout.setVisibility(View.GONE);
        } else {
            deviceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Raw steps string, kept for the same reason as caloriesValue: stepsText holds the formatted
     * value.
     */
    public String stepsValue;

    /**
     * The flags are checked in priority order: login, then first launch, then H5. On a first
     * launch MainActivity is started, this screen finishes, and BindDeviceActivity is started
     * after it.
     */
    public void finishOrNavigate() {
        if (isFromLogin) {
            finishView();
        } else if (isFirstLaunch) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            startActivity(new Intent(this, BindDeviceActivity.class));
        } else if (isFromH5) {
            Html5Activity.Companion.start(TargetSettingActivity.this, H5Utils.INSTANCE.getMoveWeightUrl());
            finish();
        } else {
            finishView();
        }
    }

    @Override
    public Context getMContext() {
        // Returns this activity as the context that the presenter and observers use.
        return this;
    }

}

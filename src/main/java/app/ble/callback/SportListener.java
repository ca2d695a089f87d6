/*
 * Nine hooks through which integer activity readings and one SportInfo object are delivered; an
 * implementer must handle all of them or extend SportListenerAdapter instead.
 */
package app.ble.callback;

import com.teldazo.bean.SportInfo;

public interface SportListener {
    void onStepCount(int steps);

    void onCalorieCount(int calories);

    void onSportInfo(SportInfo info);

    void onDistanceChanged(int distance, int status);

    void onSleepState(int state);

    void onHeartRate(int heartRate);

    void onModeChanged(int mode);

    void onSwitchChanged(int state);

    void onTimeChanged(int year, int month);
}

/*
 * Implements every SportListener method with an empty body, so a subclass overrides only the
 * readings it needs and the rest are accepted without error. Because nothing is stored or
 * forwarded, any event a subclass does not override is simply lost.
 */
package app.ble.callback;

import com.teldazo.bean.SportInfo;

public class SportListenerAdapter implements SportListener {
    @Override
    public void onStepCount(int steps) {
    }

    @Override
    public void onCalorieCount(int calories) {
    }

    @Override
    public void onSportInfo(SportInfo sportInfo) {
    }

    @Override
    public void onDistanceChanged(int distance, int status) {
    }

    @Override
    public void onSleepState(int sleepState) {
    }

    @Override
    public void onHeartRate(int heartRate) {
    }

    @Override
    public void onModeChanged(int mode) {
    }

    @Override
    public void onSwitchChanged(int switchState) {
    }

    @Override
    public void onTimeChanged(int year, int month) {
    }
}

/*
 * Handles the watch's reply to a set-weather command. Each call logs the error code and a log
 * string of the reply. When errCode is 0, it stores the current time under a key built from the
 * user and device, and under the fixed key weather_hour, then flushes the preferences. Both shared
 * instances, $id 0 and 1, run the same steps, and any other $id throws a NullPointerException. A
 * missing application or preferences object ends the call early without storing anything.
 */
package unnamed;

import com.xj.inxfit.BaseApplication;

import app.ble.callback.Callback;
import app.connect.ConnectManage;
import app.log2.Logger;
import app.common.PrefsStore;

import app.util.ConnectManager;

import kotlin.jvm.internal.Intrinsics;

public final class WeatherSyncCallback implements Callback {
    public static final WeatherSyncCallback defaultInstance = new WeatherSyncCallback(0);
    public static final WeatherSyncCallback weatherInstance = new WeatherSyncCallback(1);
    public final int $id;

    public WeatherSyncCallback(int i) {
        this.$id = i;
    }

    @Override // app.ble.callback.Callback
    public final void complete(int errCode, Object data) {
        // Holds the user id read below; it stays null if the application or preferences are
        // missing then, and StringBuilder.append(null) writes the text null into the key.
        String str = null;
        int i = this.$id;
        if (i == 0) {
            Logger.writeLog(Logger.appLogDir, "SyncWeatherService", ("setWeather 设置天气数据: " + errCode + " + " + ConnectManager.toLogString(data)));
            // A non-zero code is only logged; no time is stored.
            if (errCode == 0) {
                BaseApplication baseApplication = BaseApplication.instance;
                if (baseApplication != null) {
                    PrefsStore preferences = baseApplication.getPreferences();
                    if (preferences != null) {
                        // The key is user id + device name + weather_time; user id 42 with device
                        // name W1 gives 42W1weather_time.
                        StringBuilder builder = new StringBuilder();
                        // The application is read a second time just for the user id; a null here
                        // only leaves str null and does not stop the store.
                        BaseApplication currentApplication = BaseApplication.instance;
                        if (currentApplication != null) {
                            PrefsStore currentPreferences = currentApplication.getPreferences();
                            if (currentPreferences != null) {
                                str = currentPreferences.getString("user_id");
                            }
                        }
                        StringBuilder put = builder.append(str);
                        ConnectManage connectManage = ConnectManage.getInstance();
                        // Throws a NullPointerException if ConnectManage.getInstance() returns
                        // null, before anything is written.
                        Intrinsics.checkNotNullExpressionValue(connectManage, "ConnectManage.getInstance()");
                        // The two timestamps come from separate currentTimeMillis calls and can
                        // differ by a few milliseconds.
                        PrefsStore putLong = preferences.putLong(put.append(connectManage.getCurrentDeviceName()).append("weather_time").toString(), System.currentTimeMillis());
                        // putLong returns the store for chaining; a null return ends the call and
                        // flush is skipped.
                        if (putLong != null) {
                            PrefsStore putLong2 = putLong.putLong("weather_hour", System.currentTimeMillis());
                            if (putLong2 != null) {
                                // flush runs only after both values have been put.
                                putLong2.flush();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        } else if (i == 1) {
            // Same steps as $id 0: log, then store both timestamps and flush on code 0.
            Logger.writeLog(Logger.appLogDir, "SyncWeatherService", ("setWeather 设置天气数据: " + errCode + " + " + ConnectManager.toLogString(data)));
            if (errCode == 0) {
                BaseApplication baseApplication2 = BaseApplication.instance;
                if (baseApplication2 != null) {
                    PrefsStore preferences2 = baseApplication2.getPreferences();
                    if (preferences2 != null) {
                        StringBuilder builder2 = new StringBuilder();
                        BaseApplication currentApplication2 = BaseApplication.instance;
                        if (currentApplication2 != null) {
                            PrefsStore currentPreferences2 = currentApplication2.getPreferences();
                            if (currentPreferences2 != null) {
                                str = currentPreferences2.getString("user_id");
                            }
                        }
                        StringBuilder put2 = builder2.append(str);
                        ConnectManage connectManage2 = ConnectManage.getInstance();
                        Intrinsics.checkNotNullExpressionValue(connectManage2, "ConnectManage.getInstance()");
                        PrefsStore putLong3 = preferences2.putLong(put2.append(connectManage2.getCurrentDeviceName()).append("weather_time").toString(), System.currentTimeMillis());
                        if (putLong3 != null) {
                            PrefsStore putLong4 = putLong3.putLong("weather_hour", System.currentTimeMillis());
                            if (putLong4 != null) {
                                putLong4.flush();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        } else {
            // Any $id other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }
}

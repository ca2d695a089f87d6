/*
 * Handles the reply to a weather-setting command, and both kinds run identical code. Each logs the
 * code and result under the presenter's log tag. On code 0 it saves the current time in the app
 * preferences under a per-user, per-device key and under weather_hour, then flushes. A missing
 * application instance, preferences or editor result ends the method early without saving.
 */
package unnamed;

import app.ble.callback.Callback;
import app.common.PrefsStore;
import app.connect.ConnectManage;
import app.device.presenter.WeatherSubscriber;
import app.log2.Logger;

import com.xj.inxfit.BaseApplication;

import app.util.ConnectManager;

import kotlin.jvm.internal.Intrinsics;

public final class WeatherCallback implements Callback {
    public final int kind;
    /**
     * Cast to WeatherSubscriber in both branches to reach the presenter's log tag.
     */
    public final Object owner;

    public WeatherCallback(int kind, Object obj) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override
    public final void complete(int code, Object result) {
        int kind = this.kind;
        if (kind != 0) {
            // Kinds other than 0 and 1 throw a NullPointerException.
            if (kind != 1) throw null;

            Logger.writeLog(Logger.appLogDir, new Object[]{((WeatherSubscriber) this.owner).getPresenter().getLogTag(), "setWeather \u8bbe\u7f6e\u5929\u6c14\u6570\u636e: " + code + " + " + ConnectManager.stringify(result)});

            // Any nonzero code stops here, so only a code of 0 records timestamps.
            if (code != 0) return;
            BaseApplication baseApplication = BaseApplication.instance;
            if (baseApplication == null) return;
            PrefsStore preferences = baseApplication.getPreferences();
            if (preferences == null) return;

            StringBuilder appendStringBuilder = new StringBuilder();
            // userId stays null if the user_id lookup cannot run, and StringBuilder then appends
            // the text null.
            String userId = null;
            BaseApplication application = BaseApplication.instance;
            if (application != null) {
                PrefsStore prefsStore = application.getPreferences();
                if (prefsStore != null) userId = prefsStore.getString("user_id");
            }

            // Key example: user_id 42 and device name W1 give the key 42W1weather_time.
            appendStringBuilder.append(userId);
            ConnectManage connectManage = ConnectManage.getInstance();
            Intrinsics.checkNotNullExpressionValue(connectManage, "ConnectManage.getInstance()");

            appendStringBuilder.append(connectManage.getCurrentDeviceName());
            appendStringBuilder.append("weather_time");
            // Each putLong reads the clock separately, so the two stored times can differ by a few
            // milliseconds.
            PrefsStore editor = preferences.putLong(appendStringBuilder.toString(), System.currentTimeMillis());
            if (editor == null) return;
            editor = editor.putLong("weather_hour", System.currentTimeMillis());
            if (editor == null) return;
            // Reached only if both putLong calls returned a non-null store.
            editor.flush();
            return;
        }

        Logger.writeLog(Logger.appLogDir, new Object[]{((WeatherSubscriber) this.owner).getPresenter().getLogTag(), "setWeather \u8bbe\u7f6e\u5929\u6c14\u6570\u636e: " + code + " + " + ConnectManager.stringify(result)});
        // Kind 0 repeats the kind 1 steps: log, require code 0, then store both timestamps.
        if (code != 0) return;

        BaseApplication baseApplication = BaseApplication.instance;
        if (baseApplication == null) return;

        PrefsStore preferences = baseApplication.getPreferences();
        if (preferences == null) return;

        StringBuilder appendStringBuilder = new StringBuilder();
        String userId = null;
        BaseApplication application = BaseApplication.instance;
        if (application != null) {
            PrefsStore prefsStore = application.getPreferences();
            if (prefsStore != null) userId = prefsStore.getString("user_id");
        }

        appendStringBuilder.append(userId);

        ConnectManage connectManage = ConnectManage.getInstance();
        Intrinsics.checkNotNullExpressionValue(connectManage, "ConnectManage.getInstance()");

        appendStringBuilder.append(connectManage.getCurrentDeviceName());
        appendStringBuilder.append("weather_time");
        PrefsStore editor = preferences.putLong(appendStringBuilder.toString(), System.currentTimeMillis());
        if (editor == null) return;

        editor = editor.putLong("weather_hour", System.currentTimeMillis());
        if (editor == null) return;

        editor.flush();
    }
}

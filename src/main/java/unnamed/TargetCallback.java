/*
 * Logs the outcome of each of four target-setting requests, with one shared instance per target.
 * Each branch writes one line tagged SyncConnectDataService with the result code and
 * ConnectManager.stringify of the result, and changes nothing else in this class.
 */
package unnamed;

import app.ble.callback.Callback;
import app.device.service.CallbackHolder;
import app.log2.Logger;

import app.util.ConnectManager;

public final class TargetCallback implements Callback {
    /**
     * Kinds 0 to 3 map to steps, calories, distance and duration, matching the log text written in
     * complete.
     */
    public static final TargetCallback STEPS = new TargetCallback(0);
    public static final TargetCallback CALORIES = new TargetCallback(1);
    public static final TargetCallback DISTANCE = new TargetCallback(2);
    public static final TargetCallback DURATION = new TargetCallback(3);

    public final int kind;

    public TargetCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void complete(int code, Object result) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    // A kind outside 0 to 3 throws a NullPointerException.
                    if (kind != 3) throw null;
                    CallbackHolder holder = CallbackHolder.INSTANCE;
                    // Example: code 0 for the duration target logs setTarget:durationTarget 0
                    // followed by the stringified result.
                    Logger.writeLog(Logger.appLogDir, new Object[]{"SyncConnectDataService", "setTarget:durationTarget " + code + "  + " + ConnectManager.stringify(result)});
                    return;
                }
                CallbackHolder holder = CallbackHolder.INSTANCE;
                Logger.writeLog(Logger.appLogDir, new Object[]{"SyncConnectDataService", "setTarget:distanceTarget " + code + "  + " + ConnectManager.stringify(result)});
                return;
            }
            CallbackHolder holder = CallbackHolder.INSTANCE;
            Logger.writeLog(Logger.appLogDir, new Object[]{"SyncConnectDataService", "setTarget:caloriesTarget " + code + "  + " + ConnectManager.stringify(result)});
            return;
        }
        CallbackHolder holder = CallbackHolder.INSTANCE;
        Logger.writeLog(Logger.appLogDir, new Object[]{"SyncConnectDataService", "setTarget:stepsTarget " + code + "  + " + ConnectManager.stringify(result)});
    }
}

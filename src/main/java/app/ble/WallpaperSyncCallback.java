package app.ble;

import com.teldazo.ble.HandlerBleDataResult;

import app.ble.callback.Callback;
import app.ble.callback.SportListenerAdapter;

/**
 * Follows a custom wallpaper the watch installs after the file transfer: the install progress the
 * watch reports (0-100) goes to the callback as 1 with the progress in the shared result, and 100
 * completes it with 0. Registered with BleCommander.addCallback; it removes itself when done.
 */
public class WallpaperSyncCallback extends SportListenerAdapter {
    public final Callback callback;
    public final HandlerBleDataResult result;

    public WallpaperSyncCallback(Callback callback, HandlerBleDataResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onHeartRate(int progress) {
        result.data = progress;
        if (progress >= 100) {
            BleCommander.dataListeners.remove(this);
            callback.complete(0, result);
        } else {
            callback.complete(1, result);
        }
    }
}

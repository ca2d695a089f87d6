package app.ble;

import com.teldazo.ble.HandlerBleDataResult;

import app.ble.callback.Callback;

/**
 * Callback of the wallpaper file transfer (OtaUpdater.sendFile): progress (1) is passed on in
 * the shared result; a failure is passed on and ends the wait for the install. Success is left to
 * WallpaperSyncCallback, which reports once the watch has installed the file.
 */
public class WallpaperTransferCallback implements Callback {
    public final HandlerBleDataResult result;
    public final Callback callback;

    public WallpaperTransferCallback(HandlerBleDataResult result, Callback callback) {
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void complete(int status, Object obj) {
        if (status == 0) {
            return;
        }
        if (obj instanceof HandlerBleDataResult) {
            result.data = ((HandlerBleDataResult) obj).data;
        }
        callback.complete(status, result);
    }
}

/*
 * Runnable that completes the request's callback with code 0 and the stored argument; the
 * BleManager argument is accepted but not kept.
 */
package app.ble2;

import com.teldazo.ble.BleManager;

import app.ble.log.BleLog;

public class MainThreadCallback implements Runnable {
    public final BleRequest callback;
    public final Object argument;

    public MainThreadCallback(BleManager manager, BleRequest request, Object arg) {
        this.callback = request;
        this.argument = arg;
    }

    @Override
    public void run() {
        BleLog.info(("callback...."));
        // The request's callback field must be set before this runs, or run throws.
        this.callback.callback.complete(0, this.argument);
    }
}

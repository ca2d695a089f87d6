package app.ble;

import app.ble.callback.Callback;
import app.ble.callback.ForwardingCallback;

/**
 * Callback of the unbind command that closes the link: the reply goes on to the caller's callback,
 * which clears the binding when the watch accepted it.
 */
public class BleCloseCallback extends ForwardingCallback {

    public BleCloseCallback(Callback callback) {
        super(callback);
    }
}

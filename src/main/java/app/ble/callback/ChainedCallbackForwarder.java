/*
 * Adds nothing to ForwardingCallback; each completion reaches the wrapped delegate when one is
 * set.
 */
package app.ble.callback;

public class ChainedCallbackForwarder extends ForwardingCallback {

    public ChainedCallbackForwarder(Callback callback) {
        super(callback);
    }
}

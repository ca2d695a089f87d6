/*
 * Adds no behavior over ForwardingCallback; completions reach the delegate when it is set.
 */
package app.ble.callback;

public class SimpleCallbackForwarder extends ForwardingCallback {

    public SimpleCallbackForwarder(Callback callback) {
        super(callback);
    }
}

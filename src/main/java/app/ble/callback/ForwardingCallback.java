/*
 * Relays each completion's status and object unchanged to the public, replaceable delegate; while
 * the delegate is null, completions are dropped.
 */
package app.ble.callback;

public class ForwardingCallback implements Callback {
    public Callback delegate;

    public ForwardingCallback(Callback callback) {
        this.delegate = callback;
    }

    public void complete(int status, Object obj) {
        if (this.delegate != null) {
            this.delegate.complete(status, obj);
        }
    }
}

/*
 * Two hooks reporting an integer count change and an integer state change.
 */
package app.ble.callback;

public interface ValueListener {
    void onCountChanged(int count);

    void onStateChanged(int state);
}

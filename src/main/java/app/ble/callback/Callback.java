/*
 * Single completion hook carrying an integer status and an untyped result object.
 */
package app.ble.callback;

public interface Callback {
    void complete(int status, Object obj);
}

/*
 * Declares no methods, so it can serve only as a marker type.
 */
package app.ble.callback;

public interface EmptyListener {
}

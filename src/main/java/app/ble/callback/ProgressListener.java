/*
 * Single hook reporting an integer progress value to its implementer.
 */
package app.ble.callback;

public interface ProgressListener {
    void onProgress(int progress);
}

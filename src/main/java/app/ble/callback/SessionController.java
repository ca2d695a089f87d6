/*
 * Session control: set a retry count, send a string command, cancel, start.
 */
package app.ble.callback;

public interface SessionController {
    void setRetryCount(int retryCount);

    void sendCommand(String command);

    void cancel();

    void start();
}

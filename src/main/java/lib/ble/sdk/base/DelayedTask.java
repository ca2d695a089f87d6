package lib.ble.sdk.base;

/**
 * A job after which the worker pauses delay milliseconds (to pace packets to the watch).
 */
public abstract class DelayedTask extends Task2 {
    public long delay;

    public DelayedTask(long delay) {
        this.delay = delay;
    }
}

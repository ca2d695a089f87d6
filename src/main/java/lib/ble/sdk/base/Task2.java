package lib.ble.sdk.base;

/**
 * One job of the transfer dispatcher's worker thread (g.p.a.thread.LoopThread).
 */
public abstract class Task2 {
    public abstract void execute();
}

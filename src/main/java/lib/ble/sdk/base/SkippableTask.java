package lib.ble.sdk.base;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * Marker the dispatcher puts before a job: running it parks the worker until the worker is woken
 * (LoopThread.wakeUp, when the watch has answered or the transfer is cancelled), at most
 * MAX_WAIT_SECONDS.
 */
public class SkippableTask extends Task2 {
    public static final long MAX_WAIT_SECONDS = 60;

    public final Lock lock;
    public final Condition condition;

    public SkippableTask(Lock lock, Condition condition) {
        this.lock = lock;
        this.condition = condition;
    }

    @Override
    public void execute() {
        lock.lock();
        try {
            condition.await(MAX_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
    }
}

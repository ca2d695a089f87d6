/*
 * Worker thread that loops forever, taking the head of its TaskQueue and running it. A DelayedTask
 * first triggers Dispatcher.processNext, which puts a SkippableTask at the head so the marker is
 * the next item taken. The task is then executed, and the thread sleeps for the task's delay. The
 * lock and condition created here are handed to each SkippableTask, and wakeUp signals them.
 */
package g.p.a.thread;

import lib.ble.sdk.base.DelayedTask;
import lib.ble.sdk.base.Task2;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LoopThread extends Thread{

    public TaskQueue<Task2> queue;
    public final Condition condition;
    public Lock lock;
    public LoopThread(TaskQueue<Task2> queue) {
        super("LoopThread");
        this.queue = queue;
        lock = new ReentrantLock();
        condition = lock.newCondition();
    }

    /**
     * signalAll must be called while holding the lock, otherwise Condition throws
     * IllegalMonitorStateException, hence the lock and unlock around it.
     */
    public void wakeUp() {
        lock.lock();
        try {
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override public void run() {
        do {
            // Thread.interrupted clears the flag, so an interrupt skips only this one pass of the
            // loop.
            if(!Thread.interrupted()) {
                try {
                    synchronized (this.queue) {
                        // take the first queued task, if any
                        Task2 task = null;
                        if (this.queue.items.size() != 0) {
                            synchronized (this.queue.items) {
                                if (this.queue.items.size() > 0) {
                                    task = this.queue.items.removeFirst();
                                }
                            }
                        }
                        // processNext runs before execute, so the marker is already queued behind
                        // this task while it runs and during the sleep.
                        if (task instanceof DelayedTask) {
                            Dispatcher.getInstance().processNext();
                            DelayedTask delayed = (DelayedTask) task;
                            delayed.execute();
                            // Sleeps while still holding the queue monitor, so other code that
                            // synchronizes on the queue object waits out the delay too. A delay of
                            // zero skips the sleep.
                            if(delayed.delay > 0) {
                                Thread.sleep(delayed.delay);
                            }
                        }  else if(task != null){
                            task.execute();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } while(true);
    }
}

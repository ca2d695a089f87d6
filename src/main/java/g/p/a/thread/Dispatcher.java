/*
 * Runs Task2 objects one at a time on a single LoopThread that the constructor starts. Callers add
 * tasks to the tail of a shared TaskQueue, and the worker takes them from the head. Before the
 * worker runs a DelayedTask, it calls processNext, which makes sure a SkippableTask tied to the
 * worker's lock and condition sits at the head of the queue. stopAll and cancelAll then strip
 * those markers out and signal the worker's condition.
 */
package g.p.a.thread;

import lib.ble.sdk.base.DelayedTask;
import lib.ble.sdk.base.SkippableTask;
import lib.ble.sdk.base.Task2;

import java.util.LinkedList;

public class Dispatcher {

    public TaskQueue<Task2> queue = new TaskQueue<>();

    public LoopThread worker;

    public Dispatcher() {
        this.worker = new LoopThread(queue);
        this.worker.start();
    }

    public static Dispatcher instance;

    /**
     * Creates the instance on first use; the second null check inside the class lock keeps two
     * racing threads from both constructing one.
     */
    public static Dispatcher getInstance(){
        if (instance == null) {
            synchronized (Dispatcher.class) {
                if (instance == null) {
                    instance = new Dispatcher();
                }
            }
        }
        return instance;
    }


    /**
     * Appends under the items monitor, then notifies anything waiting on queue.lock. These are two
     * separate monitors, so the notify happens after the list lock is released.
     */
    public void enqueue(DelayedTask task){
        synchronized (queue.items) {
            queue.items.add(task);
        }
        synchronized (queue.lock) {
            queue.lock.notifyAll();
        }
    }

    /**
     * Empties the list without notifying or waking the worker.
     */
    public void clear(){
        synchronized (queue.items) {
            queue.items.clear();
        }
    }

    /**
     * Leaves a SkippableTask at the head in every case. With [A, B], the head A is not skippable,
     * so a marker is pushed, giving [Skip, A, B]. With [Skip, A], nothing changes. With an empty
     * queue, the else branch pushes one.
     */
    public void processNext(){
        if(queue.items.size() > 0) {
            Task2 next = null;
            try {
                // Reached only if the list drained between the outer size check and here; it then
                // waits for an enqueue or offerFirst notify.
                if (queue.items.size() == 0) {
                    synchronized (queue.lock) {
                        queue.lock.wait();
                    }
                }
                synchronized (queue.items) {
                    if (queue.items.size() > 0) {
                        next = queue.items.getFirst();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if(!(next instanceof SkippableTask)) {
                SkippableTask skipMarker = new SkippableTask(worker.lock, worker.condition);
                queue.offerFirst(skipMarker);
            }
        } else {
            SkippableTask skipMarker = new SkippableTask(worker.lock, worker.condition);
            queue.offerFirst(skipMarker);
        }
    }

    /**
     * Does the same two steps as cancelAll: drop every queued marker, then signal the worker's
     * condition.
     */
    public void stopAll(){
        removeSkipped();
        worker.wakeUp();
    }

    public void cancelAll(){
        // clean all skippable
        removeSkipped();

        // notify current task to be finished
        worker.wakeUp();
    }

    public int size(){
        return queue.items.size();
    }

    /**
     * Collects the markers first and removes them afterward, so the list is not changed while it
     * is being iterated. For [Skip, A, Skip], it removes two markers, leaves [A], and returns 2.
     */
    public int removeSkipped(){
        int removed = 0;

        if (queue.items != null && queue.items.size() != 0) {
            synchronized (queue.items) {
                if(queue.items.size() == 0) {
                    return removed;
                }
                LinkedList<Task2> list = new LinkedList<>();

                for (Task2 o : queue.items) {
                    if(o instanceof SkippableTask) {
                        list.add(o);
                        removed ++;
                    }
                }
                for (Task2 o : list) {
                    if (queue.items.size() != 0) {
                        synchronized (queue.items) {
                            if (queue.items.size() > 0) {
                                queue.items.remove(o);
                            }
                        }
                    }
                }
            }
        }
        return removed;
    }

}

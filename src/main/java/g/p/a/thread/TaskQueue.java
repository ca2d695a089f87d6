/*
 * Pairs a LinkedList, guarded by its own monitor, with a separate lock object used only for wait
 * and notify.
 */
package g.p.a.thread;

import java.util.LinkedList;

/**
 * Thread safe queue
 *
 */
public class TaskQueue<E> {
    public final Object lock = new Object();
    public final LinkedList<E> items = new LinkedList<>();

    /**
     * Pushes to the head, then notifies waiters on lock, such as Dispatcher.processNext.
     */
    public void offerFirst(E item){
        synchronized (items) {
            items.addFirst(item);
        }

        synchronized (lock) {
            lock.notifyAll();
        }
    }
}

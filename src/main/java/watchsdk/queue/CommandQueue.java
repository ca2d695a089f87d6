package watchsdk.queue;

import g.p.a.thread.Dispatcher;
import watchsdk.task.CommandTask;

/**
 * Queue of dial transfer packets, worked off in order by the transfer dispatcher's thread.
 */
public class CommandQueue {
    private static CommandQueue instance;

    public static synchronized CommandQueue getInstance() {
        if (instance == null) {
            instance = new CommandQueue();
        }
        return instance;
    }

    public void add(CommandTask task) {
        Dispatcher.getInstance().enqueue(task);
    }

    /** Drops the packets not yet sent. */
    public void clear() {
        Dispatcher.getInstance().clear();
    }

    /** Releases a worker still waiting for an answer to an earlier packet. */
    public void reset() {
        Dispatcher.getInstance().cancelAll();
    }

    public int size() {
        return Dispatcher.getInstance().size();
    }
}

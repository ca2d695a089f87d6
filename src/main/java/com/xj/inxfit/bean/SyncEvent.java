package com.xj.inxfit.bean;

/**
 * EventBus event of the watch sync: status 0 asks for a sync, 1 reports it done, 2 asks the
 * pull-down header to close.
 */
public class SyncEvent {
    public int status;

    public SyncEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "SyncEvent{status=" + status + '}';
    }
}

package com.xj.inxfit.mine.bean;

/**
 * Posted on the EventBus when the account changes; event 0 means the password was changed.
 */
public class AccountEventBean {

    private int event;

    public AccountEventBean(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}

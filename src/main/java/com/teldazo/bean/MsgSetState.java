/*
 * Pairs an integer type with an integer state; both start at zero and are printed by toString.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class MsgSetState implements Serializable{
    public int type;
    public int state;

    @Override
    public String toString() {
        return "MsgSetState{" +
                "type=" + type +
                ", state=" + state +
                '}';
    }
}

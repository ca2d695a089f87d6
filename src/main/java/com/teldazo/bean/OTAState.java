/*
 * Wraps a single integer state, which toString prints.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class OTAState implements Serializable {

    public int state;

    @Override
    public String toString() {
        return "OTAState{" +
                "state=" + state +
                '}';
    }
}

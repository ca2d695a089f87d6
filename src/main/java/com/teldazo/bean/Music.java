/*
 * Holds a state and a volume value; the only constructor takes both, so callers must supply them
 * at creation.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class Music implements Serializable{
    public int state;
    public int volumn;

    public Music(int state, int volumn) {
        this.state = state;
        this.volumn = volumn;
    }

    @Override
    public String toString() {
        return "Music{" +
                "state=" + state +
                ", volumn=" + volumn +
                '}';
    }
}

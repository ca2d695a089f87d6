/*
 * Serializable holder of one factory test reply; toString prints all five fields for logs, for
 * example FactoryMotor{x=1, y=2, z=3, state=0, flag=0}.
 */
package com.teldazo.bean;

import java.io.Serializable;

/**
 * Factory test reply: sensor x/y/z values, state and flag.
 */
public class FactoryMotor implements Serializable {
    public int x;
    public int y;
    public int z;
    public int state;
    public int flag;

    @Override
    public String toString() {
        return "FactoryMotor{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", state=" + state +
                ", flag=" + flag +
                '}';
    }
}

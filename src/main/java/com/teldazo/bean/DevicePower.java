/*
 * Battery report: a charging flag plus the power level, both 0 by default.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class DevicePower implements Serializable {
    public int state; //0:未充电 1：充电
    public int engry; //电量

    @Override
    public String toString() {
        return "DevicePower{" +
                "state=" + state +
                ", engry=" + engry +
                '}';
    }
}

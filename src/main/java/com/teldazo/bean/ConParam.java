/*
 * Connection parameters with defaults: an auto-connect window of 15 to 15 minutes, a 1 s retry
 * delay, a 1000 ms timeout, speed 1 and a 15-minute interval.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class ConParam implements Serializable {
        //    自动连接的最小时间（分钟）
        public int minConTime = 15;
    //    自动连接的最大时间（分钟）
        public int maxConTime = 15;
    //    连接失败 主动连接延时(s)
        public int delay = 1;
    //    连接过程超时时间ms
        public int timeOut = 1000;
        public int type ;
        public int speed = 1 ; //连接速度
        public int inteval = 15; //min

    /**
     * Leaves out speed and inteval, so those two values never show in logs.
     */
    @Override
    public String toString() {
        return "ConParam{" +
                "minConTime=" + minConTime +
                ", maxConTime=" + maxConTime +
                ", delay=" + delay +
                ", timeOut=" + timeOut +
                ", type=" + type +
                '}';
    }
}

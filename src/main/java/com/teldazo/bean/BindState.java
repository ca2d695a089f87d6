/*
 * Binding status with state and os codes, a name and an id, all unset by default, plus a readable
 * toString.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class BindState implements Serializable {
     public  int state ;//0:禁止绑定 1：允许绑定
     public  int os  ;//0:未知 1：蓝牙3.0 2：蓝牙4.0 3：双系统
     public  String name ;
     public  String id ;

    @Override
    public String toString() {
        return "BindState{" +
                "state=" + state +
                ", os=" + os +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}

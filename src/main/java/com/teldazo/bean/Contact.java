/*
 * Contact entry with a state flag (1 on, 0 off by its comment), defaulting to the placeholder name
 * "test" and phone "123".
 */
package com.teldazo.bean;

import java.io.Serializable;

public class Contact implements Serializable {
    public int state = 1;//1:打开 0:禁止
    public String name = "test";
    public String phone = "123";

    @Override
    public String toString() {
        return "Contact{" +
                "state=" + state +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}

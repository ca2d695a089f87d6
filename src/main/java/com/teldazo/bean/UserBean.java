/*
 * Serializable user profile: four String identity fields, which may be null and then print as
 * "null" in toString, and seven int fields for body data and phone/app details.
 */
package com.teldazo.bean;

import java.io.Serializable;

/**
 * User profile sent to and read from the watch.
 */
public class UserBean implements Serializable {
    public String id;
    public String userId;
    public String userName;
    /**
     * birthday is kept as a String next to the separate age int; nothing here keeps the two
     * consistent.
     */
    public String birthday;
    public int gender;
    public int age;
    public int height;
    public int weight;
    public int phone;
    public int appType;
    public int os;

    @Override
    public String toString() {
        return "UserBean{" +
                "id=" + id +
                ", userId=" + userId +
                ", userName=" + userName +
                ", birthday=" + birthday +
                ", gender=" + gender +
                ", age=" + age +
                ", height=" + height +
                ", weight=" + weight +
                ", phone=" + phone +
                ", appType=" + appType +
                ", os=" + os +
                '}';
    }
}

/*
 * Plain Serializable holder for two strings, date and platform, with getters, setters and a
 * toString for logging; nothing here parses or checks either value.
 */
package com.xj.inxfit.login.mvp.model;

import java.io.Serializable;

public class LoginOutBean implements Serializable {

    public String date;
    public String platform;

    public String getDate() {
        return date;
    }

    public String getPlatform() {
        return platform;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "LoginOutBean{" +
                "date='" + date + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}

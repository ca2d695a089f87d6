package com.xj.inxfit.home.bean;

import java.io.Serializable;

/**
 * Result of the app version check: the release id (reported back once the update is accepted) and
 * alertType, where "1" asks for the update prompt.
 */
public class AppVersionBean implements Serializable {
    public int id;
    public String alertType;

    @Override
    public String toString() {
        return "AppVersionBean{" +
                "id=" + id +
                ", alertType='" + alertType + '\'' +
                '}';
    }
}

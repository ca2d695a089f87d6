package com.xj.inxfit.bean;

import java.io.Serializable;

/**
 * One app of the "other apps" message list: its notifications are forwarded to the watch while
 * switchStatus is 1. The list is stored as JSON under "other_app_message_switch".
 */
public class MessageSwitchBean implements Serializable {
    private String appName;
    private String packageName;
    private int switchStatus;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }
}

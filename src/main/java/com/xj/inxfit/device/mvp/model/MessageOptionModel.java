/*
 * Extends DeviceInfoOption with an on/off flag, an int view type and a free-text extra value, and
 * adds Serializable on top of the base type.
 */
package com.xj.inxfit.device.mvp.model;

import com.xj.inxfit.device.ui.view.DeviceInfoOption;

import java.io.Serializable;

//消息选项的bean对象信息
public class MessageOptionModel extends DeviceInfoOption implements Serializable {
    //判断是开启还是关闭消息提示功能
    public boolean isOpen;
    /**
     * Until set, viewType is 0 and isOpen is false by Java defaults, so an unset option reads as
     * view type 0 and switched off.
     */
    public int viewType;//当前的类型
    public String extra;

    public String getExtra() {
        return extra;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public String toString() {
        return "MessageOptionModel{" +
                "isOpen=" + isOpen +
                ", viewType=" + viewType +
                ", extra='" + extra + '\'' +
                '}';
    }
}

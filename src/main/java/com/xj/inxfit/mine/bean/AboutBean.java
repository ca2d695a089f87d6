/*
 * Holds one row for a multi-type list: a type number (TYPE_APP or TYPE_ITEM) that picks the row's
 * layout, plus an optional DeviceInfoOption for its content.
 */
package com.xj.inxfit.mine.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xj.inxfit.device.ui.view.DeviceInfoOption;

public class AboutBean implements MultiItemEntity {

    public static final int TYPE_APP = 0x01;
    public static final int TYPE_ITEM = 0x02;
    public int type;
    /**
     * This stays null until setDeviceInfoOption is called, because the constructor sets only the
     * type.
     */
    public DeviceInfoOption deviceInfoOption;

    public AboutBean(int type){
        this.type = type;
    }
    public int getType() {
        return type;
    }

    public void setType(int type){
        this.type = type;
    }
    public void setDeviceInfoOption(DeviceInfoOption deviceInfoOption) {
        this.deviceInfoOption = deviceInfoOption;
    }

    public DeviceInfoOption getDeviceInfoOption() {
        return deviceInfoOption;
    }

    /**
     * This returns the same field as getType, so calling setType also changes which layout the
     * list picks.
     */
    @Override
    public int getItemType() {
        return type;
    }
}

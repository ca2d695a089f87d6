package com.xj.inxfit.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xj.greendao.table.User;
import com.xj.inxfit.device.ui.view.DeviceInfoOption;

/**
 * One row of the profile list bound by MineAdapter. Its type code is returned by getItemType and
 * picks the layout: 1 header, 2 device row, 3 user info. The header row reads userInfoBean and the
 * device row reads deviceInfoOption.
 */
public class MineBean implements MultiItemEntity {
    public static final int TYPE_USER = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_SPACE = 3;
    public User userInfoBean;
    //设备信息
    public DeviceInfoOption deviceInfoOption;
    //菜单类型
    public int type;

    public MineBean(int type) {
        this.type = type;
    }

    public User getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(User userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public DeviceInfoOption getDeviceInfoOption() {
        return deviceInfoOption;
    }

    public void setDeviceInfoOption(DeviceInfoOption deviceInfoOption) {
        this.deviceInfoOption = deviceInfoOption;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the same field as getType, so setType also changes the layout used the next time the
     * row is bound.
     */
    @Override
    public int getItemType() {
        return type;
    }
}

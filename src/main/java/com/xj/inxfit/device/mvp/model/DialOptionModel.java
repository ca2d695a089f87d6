/*
 * Groups a list of DialModel entries into a single DeviceInfoOption; the list is stored by
 * reference, not copied.
 */
package com.xj.inxfit.device.mvp.model;

import com.xj.inxfit.device.ui.view.DeviceInfoOption;

import java.util.List;

//表盘选项卡信息对象
public class DialOptionModel extends DeviceInfoOption {
    public List<DialModel> model;
    public List<DialModel> getModel() {
        return model;
    }
    public void setModel(List<DialModel> model) {
        this.model = model;
    }
}

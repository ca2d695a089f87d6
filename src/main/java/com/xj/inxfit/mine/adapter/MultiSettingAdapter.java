/*
 * Shows a list of DeviceInfoOption entries, drawing each one with whichever of the three providers
 * added in the constructor matches that entry's own type number. Clicks on a row's rtv_setting
 * view are reported as child clicks.
 */
package com.xj.inxfit.mine.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.xj.inxfit.R;
import com.xj.inxfit.device.ui.view.DeviceInfoOption;

import app.device.adapter.DeviceActionProvider;
import app.device.adapter.DeviceInfoProvider;
import app.device.adapter.DownloadItemProvider;

import java.util.List;

public class MultiSettingAdapter extends BaseProviderMultiAdapter<DeviceInfoOption> {

    public MultiSettingAdapter(List<DeviceInfoOption> data) {
        super(data);
        addItemProvider(new DownloadItemProvider());

        addItemProvider(new DeviceActionProvider());
        addItemProvider(new DeviceInfoProvider());
        // Registering the id makes a tap on that view go to the adapter's child-click listener
        // instead of counting as a tap on the whole row.
        addChildClickViewIds(R.id.rtv_setting);
    }

    /**
     * The type is read straight from the item, so each item's getType() must equal the type that
     * one of the registered providers handles.
     */
    @Override
    public int getItemType(List<? extends  DeviceInfoOption> data, int position) {
        //根据需求自己决定返回的type数值
        return data.get(position).getType();
    }
}

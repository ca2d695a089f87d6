/*
 * Shows each BleDevice as an item_device_list row with its name and address. It picks an icon by
 * testing the device name against a fixed series of model substrings, and falls back to
 * device_default when none of them matches.
 */
package com.xj.inxfit.device.adapter;

import com.teldazo.bean.BleDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xj.inxfit.R;

import app.device.layout.DeviceLayoutConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.text.StringsKt;

public class DeviceAdapter extends BaseQuickAdapter<BleDevice, BaseViewHolder> {

    public DeviceAdapter(@Nullable List<BleDevice> data) {
        super(R.layout.item_device_list, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, BleDevice item) {
        holder.setText(R.id.name,item.mDeviceName);
        holder.setText(R.id.address,item.mDeviceAddress);

        new DeviceLayoutConfig(getContext());

        String deviceName = item.mDeviceName;
        int iconRes = R.drawable.device_default;
        // The tests run top to bottom and the first hit wins, so a name containing both "N21" and
        // "N29" gets the N21 icon. The false argument makes each match case-sensitive. "IW2_Lite"
        // shares the C01 icon.
        if (StringsKt.contains(deviceName, "N21", false) ) {
            iconRes = R.drawable.device_n21;
        } else if (StringsKt.contains(deviceName, "N23", false)) {
            iconRes = R.drawable.device_n23;
        } else if (StringsKt.contains(deviceName, "N29", false)) {
            iconRes = R.drawable.device_n29;
        } else if (StringsKt.contains(deviceName, "NY15H", false)) {
            iconRes = R.drawable.device_ny15h;
        } else if (StringsKt.contains(deviceName, "G50", false)) {
            iconRes = R.drawable.device_g50;
        } else if (StringsKt.contains(deviceName, "C01", false) || StringsKt.contains(deviceName, "IW2_Lite", false)) {
            iconRes = R.drawable.device_c01;
        } else if (StringsKt.contains(deviceName, "NY57H", false)) {
            iconRes = R.drawable.device_ny57h;
        }
        holder.setImageResource(R.id.icon,iconRes);
    }
}

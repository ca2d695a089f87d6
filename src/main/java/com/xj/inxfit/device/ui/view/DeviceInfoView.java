/*
 * Shows the bound device's card, with name, MAC address, connection status, battery level and an
 * image, or an unbound message instead. setBind switches between the bound layout and the unbound
 * text. setData fills the card from a DeviceStatusModel and from the global ConnectManage
 * connection flag. showDisconnected and the connecting field control the disconnected prompt and
 * its spinner. The device image comes from DeviceLayoutConfig and is refreshed at construction and
 * when unbinding.
 */
package com.xj.inxfit.device.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xj.inxfit.R;
import com.xj.inxfit.device.mvp.model.DeviceStatusModel;

import app.connect.ConnectManage;
import app.device.layout.DeviceLayoutConfig;
import device.ui.info.DeviceInfoLocationListener;

/**
 * 设备信息展示布局
 */
public class DeviceInfoView extends LinearLayout  {

    public TextView unboundText;
    public LinearLayout boundLayout;
    public ImageView statusIcon;
    public TextView deviceNameView;
    public TextView statusText;
    public TextView powerText;
    public TextView macAddressView;
    public ImageView deviceImage;
    public LinearLayout powerLayout;
    public TextView disconnectedText;
    public PowerView powerView;
    public ProgressBar progressBar;

    /**
     * Set by callers while a connection attempt runs; setData shows the spinner only when this is
     * true and the device is not connected, and showDisconnected resets it.
     */
    public boolean connecting;

    public DeviceInfoView(Context context) {
        this(context, null);
    }

    public DeviceInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_device_info, this);

        unboundText = findViewById(R.id.unbound_text);
        boundLayout = findViewById(R.id.bound_layout);
        statusIcon = findViewById(R.id.status_icon);
        // Starts in the selected state until setData sets it from the connection flag.
        statusIcon.setSelected(true);
        deviceNameView = findViewById(R.id.device_name);
        statusText = findViewById(R.id.status_text);
        powerText = findViewById(R.id.text_power);
        macAddressView = findViewById(R.id.mac_address);
        deviceImage = findViewById(R.id.device_image);
        powerLayout = findViewById(R.id.power_layout);
        disconnectedText = findViewById(R.id.disconnected_text);
        powerView = findViewById(R.id.power_view);
        progressBar = findViewById(R.id.progress_bar);

        refreshDeviceImage();

        // Taps on the disconnected prompt go to a DeviceInfoLocationListener built with this view.
        disconnectedText.setOnClickListener(new DeviceInfoLocationListener(this));
    }

    public void refreshDeviceImage(){
        DeviceLayoutConfig config = new DeviceLayoutConfig(getContext());
        deviceImage.setImageResource(config.getIconRes());
    }

    /**
     * The connection flag sets visibility first, for any model; the text fields below update only
     * when model is a DeviceStatusModel.
     */
    public void setData(DeviceInfoOption model){

        //未连接
        if(!ConnectManage.getInstance().isConnected){
            powerLayout.setVisibility(View.GONE);
            powerView.setVisibility(View.GONE);
            powerText.setVisibility(View.GONE);
            disconnectedText.setVisibility(View.VISIBLE);

            if(connecting){
                progressBar.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the spinner's space in the layout while no
                // connection attempt runs.
                progressBar.setVisibility(INVISIBLE);
            }

        } else {
            powerLayout.setVisibility(View.VISIBLE);
            powerView.setVisibility(View.VISIBLE);
            powerText.setVisibility(View.VISIBLE);
            disconnectedText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        if(model instanceof DeviceStatusModel){
            DeviceStatusModel data = (DeviceStatusModel) model;
            // A null or empty name leaves the previous text in place.
            if(data.getDeviceName() != null && !data.getDeviceName().isEmpty()){
                deviceNameView.setText(data.getDeviceName());
            }
            statusText.setText(ConnectManage.getInstance().isConnected ?
                    R.string.device_connected : R.string.device_unconnected);
            statusIcon.setSelected(ConnectManage.getInstance().isConnected);
            macAddressView.setText(data.getMacAddress());
            //刷新电池
            if(data.getDevicePower() != null){
                // engry is shown as a percent, for example 80 becomes "80%", and also drives the
                // power view; setPowering gets true only when state is 2.
                powerText.setText(data.getDevicePower().engry + "%");
                powerView.setPower(data.getDevicePower().engry);
                powerView.setPowering(data.getDevicePower().state == 2);
            }
        }
    }
    /** Empties the device texts that setData fills, before the view is filled again. */
    public void clear(){
        deviceNameView.setText("");
        macAddressView.setText("");
        powerText.setText("");
    }

    public void showDisconnected(){
        connecting = false;
        // Only restyles the prompt; setData sets its visibility.
        disconnectedText.setTextColor(getResources().getColor(R.color.red_f6));
        disconnectedText.setText(R.string.device_disconnect);
    }

    public void setBind(boolean isBind){
        if(isBind){
            boundLayout.setVisibility(VISIBLE);
            unboundText.setVisibility(GONE);
        } else {
            boundLayout.setVisibility(GONE);
            unboundText.setVisibility(VISIBLE);

            // An unbound card gets a fixed placeholder name and a fresh image from the current
            // layout config.
            deviceNameView.setText("InxFit Watch");
            refreshDeviceImage();
        }
    }
}

/*
 * Click handler that starts a device reconnect. It goes ahead only when Wi-Fi is connected and the
 * GPS provider is open, and it shows progress on the DeviceInfoView while it runs.
 */
package device.ui.info;

import android.view.View;

import com.xj.inxfit.R;
import com.xj.inxfit.device.ui.view.DeviceInfoView;
import com.xj.inxfit.mine.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;

import app.connect.ConnectManage;

import app.util.ConnectManager;

public class DeviceInfoLocationListener implements View.OnClickListener {
    public final DeviceInfoView deviceInfoView;

    public DeviceInfoLocationListener(DeviceInfoView infoView) {
        deviceInfoView = infoView;
    }

    @Override
    public void onClick(View v) {
        // Without Wi-Fi, the user is prompted and nothing else happens, so the GPS check is never
        // reached.
        if (!ConnectManager.isWifiConnected()) {
            ConnectManager.promptEnableWifi();
            return;
        }
        if (!ConnectManager.isGpsProviderOpen()) {
            // Subscribers to LocationNeedOpen handle asking the user to turn location on.
            EventBus.getDefault().post(new EventBusBean.LocationNeedOpen());
            return;
        }
        deviceInfoView.progressBar.setVisibility(View.VISIBLE);
        // The bind-success state is set before reconnect is requested.
        ConnectManage.getInstance().onBindSuccess(true);
        ConnectManage.getInstance().reconnect();
        // The connecting flag and white status text are set right after the reconnect request,
        // without waiting for a result.
        deviceInfoView.connecting = true;
        deviceInfoView.disconnectedText.setTextColor(deviceInfoView.getResources().getColor(R.color.color_ffffff));
        deviceInfoView.disconnectedText.setText(2131821200);
    }
}

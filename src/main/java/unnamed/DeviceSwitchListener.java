/*
 * Reacts to two device toggles on the devices fragment. Kind 0 mirrors the call switch and passes
 * the new state to the presenter's setNotifySingle. Kind 1 mirrors the wrist switch and records
 * the state in the presenter. Unless a sync is busy or no watch is connected, it then builds a
 * hand-light command packet and sends it over BLE with the presenter's callback.
 */
package unnamed;

import app.ble.BleCommander;
import app.ble.BleDirs;
import app.ble.log.BleLog;
import app.ble.callback.Callback;
import app.ble.protocol.Commands;
import app.ble.protocol.PacketCodec;
import app.ble.util.ByteUtils;
import app.device.presenter.DevicePresenter;
import app.log2.Logger;

import com.xj.inxfit.home.ui.DevicesSimpleFragment;
import com.xj.inxfit.sync.impl.SyncWatchDataImpl;
import com.xj.inxfit.widget.XSwitchButton;

public final class DeviceSwitchListener implements XSwitchButton.OnCheckedChangeListener {
    public final int kind;
    public final Object fragment;

    public DeviceSwitchListener(int kind, Object obj) {
        this.kind = kind;
        this.fragment = obj;
    }

    @Override
    public final void onCheckedChanged(XSwitchButton v, boolean checked) {
        int kind = this.kind;
        // Kind 1 is handled in this block, kind 0 after it, and any other kind throws a
        // NullPointerException.
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            Logger.writeLog(Logger.appLogDir, new Object[]{((DevicesSimpleFragment)this.fragment).tagName, "\u62ac\u8155\u72b6\u6001\u6539\u53d8"});
            ((DevicesSimpleFragment)this.fragment).getWristSwitch().setOpen(checked);
            Logger.writeLog(Logger.appLogDir, new Object[]{((DevicesSimpleFragment)this.fragment).tagName, "\u8bbe\u7f6e\u62ac\u8155 " + checked});
            DevicePresenter devicePresenter = ((DevicesSimpleFragment)this.fragment).getPresenter();
            // Stored as 1 or 0 before the busy and connection checks, so the presenter holds the
            // new value even when no packet is sent.
            devicePresenter.setLightOn(checked ? 1 : 0);

            Logger.writeLog(Logger.appLogDir, new Object[]{devicePresenter.getTag(),
                    "setHandLight IS OPEN " + checked + " + " + devicePresenter.getLightOn()});
            if (SyncWatchDataImpl.INSTANCE.isSyncBusy()) {
                Logger.writeLog(Logger.appLogDir, new Object[]{devicePresenter.getTag(), "\u540c\u6b65\u4e2d"});
                return;
            }
            Callback callback = devicePresenter.getSetLightCallback();
            // When checkConnected returns false the method ends without building the packet.
            if (!BleCommander.checkConnected(callback)) return;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("setHandLight:state");
            stringBuilder.append(checked ? 1 : 0);
            stringBuilder.append(",start:0,end:24");
            BleLog.e(stringBuilder.toString(), BleDirs.logDir);
            // Ten bytes; from index 4 on they hold 5, 0, 0, the state, the start value 0 and the
            // end value 24, so checked true gives 5,0,0,1,0,24.
            byte[] command = new byte[10];
            command[4] = (byte)5;
            command[5] = (byte)0;
            command[6] = (byte)0;
            command[7] = (byte)(checked ? 1 : 0);
            command[8] = (byte)0;
            command[9] = (byte)24;
            // the command header is copied over the leading bytes
            byte[] byArray = Commands.commandBytes30;
            // The header must be at most 4 bytes to leave the payload intact, and arraycopy throws
            // if it is longer than the 10-byte buffer.
            System.arraycopy(byArray, 0, command, 0, byArray.length);
            // The logged packet and the sent packet each come from their own appendChecksum call
            // on the same command array.
            BleLog.e("\u8bbe\u7f6e\u62ac\u8155\u4eae\u5c4f:" + ByteUtils.format(PacketCodec.appendChecksum(command)), "");
            BleCommander.sendBytes(PacketCodec.appendChecksum(command), callback);
            return;
        }

        Object[] commands = new Object[]{((DevicesSimpleFragment)this.fragment).tagName, "\u6765\u7535\u72b6\u6001\u6539\u53d8 " + checked};
        Logger.writeLog(Logger.appLogDir, commands);
        ((DevicesSimpleFragment)this.fragment).getCallSwitch().setOpen(checked);
        DevicePresenter devicePresenter = ((DevicesSimpleFragment)this.fragment).getPresenter();
        // Kind 0 passes 1 as the first argument to setNotifySingle, together with the switch
        // state.
        devicePresenter.setNotifySingle(1, checked);
    }
}

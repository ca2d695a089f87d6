/*
 * Watches Bluetooth adapter state broadcasts. When the adapter is turning off or is off, it drops
 * the BLE link and sets the reconnect manager to scan before connecting. When it is turning on, it
 * sets the same flag only. Other actions and states are just logged.
 */
package com.teldazo;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teldazo.ble.BleManager;

import app.ble.BleDirs;
import app.ble2.BleReconnectManager;
import app.ble.log.BleLog;

public class BluethoothBrocastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        BleLog.debug("action : "+action);
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing extra reads as 0, which matches none of the four adapter states below, so
            // the switch does nothing.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            final int preState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0);
            switch (state) {
                case BluetoothAdapter.STATE_OFF://蓝牙关闭
                    BleLog.log("actionn : 蓝牙关闭", BleDirs.LOG_DIR);
                    // Disconnect runs here and also on TURNING_OFF, so one shutdown can call it
                    // twice.
                    BleManager.getInstance().disconnect();
                    // Reconnect logic must scan again after the radio returns, because the earlier
                    // connection is gone.
                    BleReconnectManager.getInstance().scanBeforeConnect = true;
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    // 蓝牙正在打开中
                    BleReconnectManager.getInstance().scanBeforeConnect = true;
                    BleLog.log("action : 蓝牙正在打开中", BleDirs.LOG_DIR);
                    break;
                case BluetoothAdapter.STATE_ON:
                    //蓝牙打开
                    BleLog.log("action : 蓝牙打开", BleDirs.LOG_DIR);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    // 蓝牙正在被关闭
                    BleLog.log("action : 蓝牙正在被关闭", BleDirs.LOG_DIR);
                    BleManager.getInstance().disconnect();
                    BleReconnectManager.getInstance().scanBeforeConnect = true;
                    break;

            }
        }

    }
}

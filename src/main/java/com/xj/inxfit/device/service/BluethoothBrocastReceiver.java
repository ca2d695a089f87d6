/*
 * Listens for Bluetooth adapter state broadcasts and, when the adapter reports it has switched on,
 * asks the shared ConnectManage instance to reconnect. Nothing is received until
 * registerBluetoothReceiver is called with a context.
 */
package com.xj.inxfit.device.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.connect.ConnectManage;
import app.log2.Logger;

import java.util.Objects;

public class BluethoothBrocastReceiver extends BroadcastReceiver {

    public static void registerBluetoothReceiver(Context context) {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Each call registers a fresh instance, so calling it twice delivers every state change
        // twice and reconnects twice.
        context.registerReceiver(new BluethoothBrocastReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(Objects.requireNonNull(intent.getAction()))) {
            // A missing extra yields 0, which is not STATE_ON, so no reconnect happens.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            // Bluetooth switched on: reconnect to the device
            if (state == BluetoothAdapter.STATE_ON) {
                Logger.writeLog(Logger.appLogDir, "ConnectManage", "onReceive: 蓝牙打开开始重连");
                ConnectManage.getInstance().reconnect();
            }
        }
    }

}

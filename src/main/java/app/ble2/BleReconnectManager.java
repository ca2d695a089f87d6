/*
 * Drives reconnection to the bound device after a link drops. reconnect registers connectListener
 * with BleManager, then either connects directly or starts a scan whose scanCallback connects once
 * the bound MAC is seen. connectListener counts attempts: onConnecting retries until
 * maxConnectCount, scanning first after the first failure, and onGattReady resets every counter.
 * When a scan ends without a match, rounds alternate between a direct connect and a rescan delayed
 * by the round number in seconds, capped at a minute.
 */
package app.ble2;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.teldazo.bean.BleDevice;
import com.teldazo.ble.BleManager;
import com.teldazo.ble.BleScanManager;

import app.ble.BleCommander;
import app.ble.BleDirs;
import app.ble.callback.ConnectionListener;
import app.ble.log.BleLog;

import java.util.Timer;

import app.util.ConnectManager;

/**
 * 蓝牙断开后的重连处理流程
 */

public class BleReconnectManager {

    public static BleReconnectManager instance;
    /**
     * Once true it stays true across retries until onGattReady clears it.
     */
    public boolean scanBeforeConnect = false;
    /**
     * Set when a scan sees the bound MAC; onScanFinished uses it to choose between rescanning and
     * the delay schedule.
     */
    public boolean deviceFound;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts scans that ended without finding the device; it sets the rescan delay and picks the
     * direct-connect rounds.
     */
    public int scanRound = 0;

    public boolean autoReconnect = true;
    public Timer connectTimer;
    /**
     * connectFailCount rises on each retry in onConnecting and on each onDisconnected; retries
     * stop once it reaches maxConnectCount.
     */
    public int connectFailCount = 0, maxConnectCount = 20;
    public int connectSeconds =0;

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public static BleReconnectManager getInstance() {
        if (instance == null) {
            instance = new BleReconnectManager();
        }
        return instance;
    }

    public BleReconnectManager() {

    }

    public void cancelConnectTimer() {
        connectSeconds = 0;
        if (connectTimer != null) {
            connectTimer.cancel();
            // A cancelled java.util.Timer cannot schedule again, so the field is cleared and
            // onDeviceFound creates a new one.
            connectTimer = null;
        }
    }

    /**
     * Checks, in order: a device object, a non-empty MAC, Bluetooth enabled, no connect in
     * progress (connectState 1) and not already connected. The first failing check returns false.
     */
    public boolean canReconnect(BleDevice dev) {

        boolean reconnect = false;

        if (dev == null) {
            BleLog.debug("设备为null....", BleDirs.LOG_DIR);
            return reconnect;
        }

        if (TextUtils.isEmpty(dev.mDeviceAddress)) {
            BleLog.debug("设备mac为null....", BleDirs.LOG_DIR);
            return reconnect;
        }

        if (!BleScanManager.instance.isBluetoothEnabled()) {
            BleLog.debug("蓝牙未开启,不重连....", BleDirs.LOG_DIR);
            return reconnect;
        }

        if (BleManager.getInstance().connectState == 1) {
            BleLog.debug("正在连接中,不重连......", BleDirs.LOG_DIR);
            return reconnect;

        }
        if (BleManager.getInstance().isConnected()) {
            BleLog.debug("蓝牙连接成功,不重连......", BleDirs.LOG_DIR);
            return reconnect;
        }

        return true;
    }


    public ConnectionListener connectListener = new ConnectionListener() {

        @Override
        public void onConnecting(String deviceAddress) {
            if (!autoReconnect) {
                BleLog.debug("不需要重连，不再重连", BleDirs.LOG_DIR);
                return;
            }
            BleLog.debug("mConnectFialCount:" + connectFailCount +",maxConnectCount:" + maxConnectCount, BleDirs.LOG_DIR);
            connectSeconds = 0;
            cancelConnectTimer();
            // With the default max of 20, the first call raises the count to 1 and connects
            // directly. The second raises it to 2, and every later retry scans first. At 20 no
            // retry happens and the listeners are told the process is done.
            if (connectFailCount < maxConnectCount) {
                connectFailCount++;
                if(!scanBeforeConnect){
                    scanBeforeConnect = connectFailCount>1;
                }
                reconnect(scanBeforeConnect);
            }else{
                BleManager manager = BleManager.getInstance();
                BleLog.debug("连接失败次数超出预期值.....", BleDirs.LOG_DIR);
                BleManager.mainHandler.post(() -> manager.notifyListenersDone());
            }
        }

        @Override
        public void onDisconnected() {
            BleLog.debug("连接超时onBLEConnectTimeOut:", BleDirs.LOG_DIR);
            connectSeconds = 0;
            // A dropped or timed-out link also counts as a failure, leaving onConnecting fewer
            // retries.
            connectFailCount++;
            cancelConnectTimer();
        }

        @Override
        public void onServiceDiscovered(String deviceAddress) {
            BleLog.debug("正在连接onBLEConnecting:", BleDirs.LOG_DIR);

        }

        @Override
        public void onGattReady(BluetoothGatt gatt) {
            BleLog.debug("已连接onBLEConnected:", BleDirs.LOG_DIR);
            // Drops any pending delayed rescan so it cannot restart scanning after the link is up.
            handler.removeCallbacksAndMessages(null);
            connectFailCount = 0;
            scanRound =0;
            connectSeconds = 0;
            scanBeforeConnect =false;
            cancelConnectTimer();
            deviceFound = false;
        }

    };

    public final boolean reconnect(boolean scanDevice) {

        BleManager manager = BleManager.getInstance();
        // The contains check keeps the listener registered once, even though reconnect runs on
        // every retry.
        if (connectListener != null && !manager.listeners.contains(connectListener)) {
            manager.listeners.add(connectListener);
        }

        if (!BleCommander.hasBoundDevice()) {
            BleLog.debug("未绑定设备,不重连....", BleDirs.LOG_DIR);
            return false;
        }

        BleLog.debug("设备未被连接,正在尝试重连......",BleDirs.LOG_DIR);

        BleDevice dev = ConnectManager.getBoundDevice();
        if (!canReconnect(dev)) {
            return false;
        }

        // Scanning path: scanCallback decides when to connect, and any running connect timer is
        // stopped first.
        if (scanDevice) {
            BleLog.debug("扫描设备去连接......." + dev.mDeviceAddress, BleDirs.LOG_DIR);
            BleScanManager.instance.addListener(scanCallback);
            cancelConnectTimer();
            BleScanManager.instance.setScanning(true);

        } else if (dev != null) {
            BleLog.debug("直接连接设备=" + dev.mDeviceAddress, BleDirs.LOG_DIR);
            BleManager.getInstance().connect(dev);
        } else {
            BleLog.debug("设备重启，需要扫描设备去连接......." + ConnectManager.getBindMac(), BleDirs.LOG_DIR);
            BleScanManager.instance.addListener(scanCallback);
            cancelConnectTimer();
            BleScanManager.instance.setScanning(true);
        }

        return true;
    }


    public BleScanManager.ScanListener scanCallback = new BleScanManager.ScanListener() {

        @Override
        public void onDeviceFound(BleDevice bleDevice) {
            BleLog.debug("找到设备,isBind()=" + BleCommander.hasBoundDevice() + " ,unConnect=" + autoReconnect+",SPHelper.getBindMac()="+ConnectManager.getBindMac(), BleDirs.LOG_DIR);
            if (!autoReconnect) {
                BleScanManager.instance.removeListener(this);
                BleScanManager.instance.setScanning(false);
                return;
            }
            if (BleCommander.hasBoundDevice()) {
                // Only a result whose address equals the bound MAC stops the scan; all other
                // results are ignored.
                if (bleDevice != null && !TextUtils.isEmpty(bleDevice.mDeviceAddress) && bleDevice.mDeviceAddress.equals(ConnectManager.getBindMac())) {
                    deviceFound = true;
                    BleLog.debug("找到设备, 停止扫描, 去连接设备......" + bleDevice.mDeviceAddress + ",Rssi:" + bleDevice.mRssi, BleDirs.LOG_DIR);
                    BleScanManager.instance.setScanning(false);
                    if (connectTimer == null) {
                        connectTimer = new Timer();

                    }
                    // Starts counting connect seconds now, ticking every second until
                    // cancelConnectTimer runs.
                    connectTimer.schedule(new ConnectTimeTask(BleReconnectManager.this), 0, 1000);
                    BleManager.getInstance().connect(bleDevice);
                    // Detached after the connect starts, so later results from the same scan
                    // cannot start a second connect.
                    BleScanManager.instance.removeListener(this);

                }
            }
        }

        @Override
        public void onScanFinished() {
            if (!autoReconnect) {
                BleScanManager.instance.removeListener(this);
                BleScanManager.instance.setScanning(false);
                return;
            }
            if (!BleCommander.hasBoundDevice()) {
                return;
            }
            BleLog.debug("扫描结束", BleDirs.LOG_DIR);
            BleLog.debug("isScanDevice:" + deviceFound, BleDirs.LOG_DIR);
            if (deviceFound) {
                // Found but still in connectState 0, so scanning restarts; any other state means a
                // connect is under way and the listener is detached.
                if (BleManager.getInstance().connectState == 0) {
                    BleScanManager.instance.setScanning(true);
                    BleLog.debug("找到设备, 但是未连接，继续扫描", BleDirs.LOG_DIR);
                } else {
                    BleScanManager.instance.removeListener(this);
                    BleLog.debug("找到设备, 并且已经进入连接,连接状态：" + BleManager.getInstance().connectState, BleDirs.LOG_DIR);
                }
            } else {
                scanRound++;
                // The delay grows by a second per round, up to 60 s. Round 1 rescans after 1 s,
                // round 2 connects directly and round 3 rescans after 3 s; from round 61, odd
                // rounds wait 60 s.
                long delayMillis = scanRound * 1000;
                if (delayMillis > 1000 * 60) {
                    delayMillis = 1000 * 60;
                }
                //直接连接
                if (scanRound % 2 == 0) {
                    BleLog.debug("未找到设备,尝试直连设备", BleDirs.LOG_DIR);
                    BleDevice dev = ConnectManager.getBoundDevice();
                    BleManager.getInstance().connect(dev);
                }else{
                    BleLog.debug("未找到设备," + delayMillis / 1000 + "秒后重新扫描",BleDirs.LOG_DIR);
                    handler.postDelayed(() -> {
                        BleScanManager.instance.setScanning(true);
                    }, delayMillis);
                }


            }
        }
    };
}

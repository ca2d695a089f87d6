/*
 * Keeps one shared connection to a Bluetooth watch alive, and acts as both link listener and data
 * listener for BleCommander. init registers this object, loads the most recently stored device and
 * calls connectDevice, which starts the link and arms reconnectRunnable on the main-thread
 * handler. onGattReady cancels every pending handler task and marks the link up. onConnecting and
 * connectTimeOut mark it down and, while needReconnect holds and Bluetooth is on, go back through
 * reconnect for another 30-second attempt. disConnect and disConnectOnLogout clear needReconnect
 * before dropping the link, so later callbacks do not restart it, and every state change is
 * announced as a ConnectEvent on the EventBus.
 */
package app.connect;

import io.reactivex.Observable;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ble.BleCloseCallback;
import app.ble.BleCommander;
import app.ble.util.CallUtils;
import app.ble2.BleReconnectManager;
import app.ble.callback.Callback;
import app.ble.callback.ConnectionListener;
import app.ble.callback.EmptyListener;
import app.ble.callback.SportListener;
import app.ble.protocol.Commands;
import app.ble.protocol.PacketCodec;
import app.common.DeviceTypeUtils;
import app.common.PhoneUtils;
import app.common.SoundVibrator;
import app.log2.Logger;
import app.sport.db.DeviceInfo;

import com.teldazo.bean.BleDevice;
import com.teldazo.ble.BleManager;
import com.teldazo.ble.BleScanManager;
import com.xj.inxfit.BaseApplication;
import com.xj.inxfit.db.DeviceImpl;
import com.xj.inxfit.device.bean.ConnectEvent;
import com.xj.inxfit.device.service.SyncBindDataToDeviceService;
import com.xj.inxfit.device.ui.StartBindDeviceActivity;
import com.xj.inxfit.sync.impl.SyncWatchDataImpl;
import com.xj.keeplive.KeepLive;

import app.util.ConnectManager;

/**
 * One object serves both listener roles, so init must register it with BleCommander for both the
 * link callbacks and the device data callbacks.
 */
public class ConnectManage implements ConnectionListener, SportListener {
    /**
     * Created lazily by getInstance with no lock; onConnecting returns early if this is still
     * null.
     */
    public static ConnectManage instance;
    /**
     * Target device; its address is filled from storage, scan results or the connected GATT and is
     * set to null by disConnect and disConnectOnLogout.
     */
    public BleDevice bleDevice = new BleDevice();
    /**
     * Gates reconnect and connectTimeOut; onGattReady resets it to the opposite of isFromBind, and
     * disconnect or unbind paths set it false.
     */
    public boolean needReconnect = true;
    public boolean isConnected;
    /**
     * When true at onGattReady, needReconnect becomes false; onBindSuccess and connectDevice clear
     * it.
     */
    public boolean isFromBind;

    /**
     * 30 * 1000 = 30000 ms, so a connection attempt gets 30 seconds before reconnectRunnable
     * treats it as timed out.
     */
    public long reconnectDelay = 30 * 1000L;
    /**
     * Bound to the main looper, so reconnectRunnable, timeoutRunnable and the scan timeout all run
     * on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public static ConnectManage getInstance() {
        if (instance == null) {
            instance = new ConnectManage();
        }
        return instance;
    }

    /**
     * Sets the music and volume receiver flags to the same value; getMusicOpen reads back only the
     * music flag.
     */
    public void setMusicOpen(boolean z) {
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "openMusic: " + z);
        BleCommander.musicReceiverEnabled = z;
        BleCommander.volumeReceiverEnabled = z;
    }

    /**
     * Bind completion decides whether reconnection stays on and clears isFromBind so the next
     * onGattReady re-enables reconnection.
     */
    public void onBindSuccess(boolean z) {
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "设备绑定成功，重置重连 " + z);
        needReconnect = z;
        isFromBind = false;
    }

    /**
     * Bails out if reconnection is off, Bluetooth is off, or no address is known; otherwise it
     * arms the 30-second timer before connecting, so a missing onGattReady leads to connectTimeOut
     * and, while needReconnect holds, another reconnect, repeating every 30 seconds.
     */
    public void reconnect() {
        if (!needReconnect) {
            Logger.writeLog(Logger.appLogDir, "ConnectManage", "不需要重连");
            return;
        }
        if (!ConnectManager.isBluetoothEnabled()) {
            Logger.writeLog(Logger.appLogDir, "ConnectManage", "蓝牙已关闭，不进行连接");
            return;
        }
        Logger.writeLog(Logger.appLogDir, "ConnectManage", toString() + ConnectManager.formatDevice(bleDevice));
        if (bleDevice == null || bleDevice.mDeviceAddress == null || bleDevice.mDeviceAddress.isEmpty()) {
            Logger.writeLog(Logger.appLogDir, "ConnectManage", "设备为空，不重连");
        } else {
            // Both pending tasks are removed first so only one timer is ever queued from this
            // path.
            handler.removeCallbacks(reconnectRunnable);
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(reconnectRunnable, reconnectDelay);
            // The address is overwritten from the latest stored record; with no stored record the
            // timer is still armed but no connect is issued.
            DeviceInfo info = DeviceImpl.getLatest();
            if (info != null) {
                bleDevice.mDeviceAddress = info.macAddress;
                Logger.writeLog(Logger.appLogDir, "ConnectManage", "startReConnect: 重连 " + bleDevice.mDeviceAddress);
                BleCommander.connectDevice(bleDevice, Integer.MAX_VALUE);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void startSyncBindData() {
        // The sync-setting flag is set on the caller's thread before the background work is
        // scheduled.
        SyncWatchDataImpl.INSTANCE.setSyncSetting(true);
        // The emitter is never signalled, so the subscriber only sees an exception thrown by
        // doSyncBindData, which it prints.
        Observable.create(emitter -> {
            SyncBindDataToDeviceService.doSyncBindData();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(result -> { }, Throwable::printStackTrace);
    }

    /**
     * A connected device is told over BLE and local data is wiped only when that command completes
     * with code 0; an offline device is removed locally at once.
     */
    @SuppressLint("CheckResult")
    public void unbindDevice() {
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "设备解绑 isConnect " + isConnected);
        if (isConnected) {
            Callback callback = new Callback() {
                @Override
                public void complete(int i, Object obj) {
                    // Any nonzero completion code leaves reconnection, stored devices and
                    // preferences untouched.
                    if (i == 0) {
                        // 关闭重连
                        needReconnect = false;
                        DeviceImpl.deleteAllForCurrentUser();
                        // Resets the sync time and the per-user, per-device weather timestamp; the
                        // key is user_id + device name + "weather_time", e.g. "u1" and "N21" give
                        // "u1N21weather_time".
                        BaseApplication.instance.getPreferences().putLong("sync_time", 0L)
                                .putLong(BaseApplication.instance.getPreferences().getString("user_id") + bleDevice.mDeviceName + "weather_time", 0L)
                                .flush();
                        BleCommander.disableReconnect();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ConnectEvent(ConnectEvent.DEVICE_UNBIND));
                    }
                }
            };
            // The command is sent only if checkConnected accepts the callback, and the reply is
            // routed through BleCloseCallback to the callback above.
            if (BleCommander.checkConnected(callback)) {
                BleCommander.sendBytes(PacketCodec.buildShortPacket(Commands.commandBytes07), new BleCloseCallback(callback));
            }
        } else {
            // Offline path removes only the latest stored device and turns off reconnects.
            needReconnect = false;
            // Pending timers are cancelled here so a queued reconnectRunnable cannot start a new
            // connection after the unbind.
            handler.removeCallbacks(reconnectRunnable);
            handler.removeCallbacks(timeoutRunnable);
            BleCommander.disableReconnect();
            DeviceInfo latest = DeviceImpl.getLatest();
            if (latest != null) {
                DeviceImpl.deleteByMac(latest.macAddress);
            }
            // Clears the same weather key as the connected path but, unlike it, leaves sync_time
            // unchanged.
            BaseApplication.instance.getPreferences().putLong(BaseApplication.instance.getPreferences().getString("user_id") + bleDevice.mDeviceName + "weather_time", 0L).flush();
            org.greenrobot.eventbus.EventBus.getDefault().post(new ConnectEvent(ConnectEvent.DEVICE_UNBIND));
        }
    }

    @Override
    public void onStepCount(int stepCount) {
        // A report of 3 is logged as a factory reset of the watch; other values are ignored here.
        if (stepCount == 3) {
            Logger.writeLog(Logger.appLogDir, "ConnectManage", "设备恢复出厂，断开设备");
            getInstance().disConnect();
            // 清空离线表盘
            BaseApplication.instance.getPreferences().putString("local_dial_pic", "").flush();
        }
    }

    /**
     * Call control from the watch: 1 answers through a simulated wired-headset key, 2 ends the
     * call and sends the call-ended notice, and other values are only logged.
     */
    @Override
    public void onCalorieCount(int count) {
        Logger.writeLog(Logger.appLogDir, "DeviceCallback", " call " + count);
        try {
            if (count == 1) {
                PhoneUtils.simulateWiredHeadsetKey(BaseApplication.instance);
            } else if (count == 2) {
                PhoneUtils.endCall(BaseApplication.instance);
                CallUtils.notifyCallEnded(BaseApplication.instance);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.writeLog(Logger.appLogDir, "ConnectManage", "电话相关异常 ：" + e.getMessage());
        }
    }

    /**
     * Logs the address as disconnected, then marks the link down, cancels timers and clears
     * weather data before deciding whether to reconnect.
     */
    @Override
    public void onConnecting(String address) {
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "设备 " + address + " 已断开");
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "设备 " + address + "，蓝牙是否打开 " + ConnectManager.isBluetoothOpen() + " 是否需要重连 " + needReconnect + " " + this);
        isConnected = false;
        handler.removeCallbacks(reconnectRunnable);
        handler.removeCallbacks(timeoutRunnable);
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "断开连接清理天气");
        clearWeatherData();
        // step1: 单例销毁或者还没有实例化
        if (instance == null) {
            Logger.writeLog(Logger.appLogDir, "ConnectManage", "单例被销毁或者没有初始化");
            return;
        }
        // step2: 蓝牙打开且需要重连时，发起重连
        if (ConnectManager.isBluetoothOpen()) {
            if (needReconnect) {
                // The callback's address is used only when none is known, so reconnect's
                // empty-address check passes; reconnect may still replace it with the stored
                // record.
                if (bleDevice.mDeviceAddress == null || bleDevice.mDeviceAddress.isEmpty()) {
                    bleDevice.mDeviceAddress = address;
                }
                reconnect();
            }
        }
        // DISCONNECT is posted whether or not a reconnect was started, and the function table is
        // released either way.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ConnectEvent(ConnectEvent.DISCONNECT));
        DeviceTypeUtils.releaseFunctionTable();
    }

    /**
     * Logged as a connection timeout; the timers are cancelled here and again inside
     * connectTimeOut, which decides on reconnecting.
     */
    @Override
    public void onDisconnected() {
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "onBLEConnectTimeOut 设备连接超时");
        handler.removeCallbacks(reconnectRunnable);
        handler.removeCallbacks(timeoutRunnable);
        connectTimeOut();
    }

    @Override
    public void onSleepState(int stepCount) {
        if (stepCount == 0) {
            SoundVibrator.getInstance().stopVibrator();
            SoundVibrator.getInstance().stopPlayer();
        } else {
            SoundVibrator.getInstance().vibrate();
            SoundVibrator.getInstance().startPlayer(BaseApplication.instance);
        }
    }

    /**
     * Only announces CONNECTING; no flag or timer changes here.
     */
    @Override
    public void onServiceDiscovered(String address) {
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "设备 " + address + " 连接中");
        org.greenrobot.eventbus.EventBus.getDefault().post(new ConnectEvent(ConnectEvent.CONNECTING));
    }


    /**
     * Armed by reconnect and connectDevice; firing means onGattReady did not arrive within
     * reconnectDelay, and it goes through connectTimeOut, which may reconnect again.
     */
    public Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            connectTimeOut();

        }
    };

    /**
     * Unlike connectTimeOut, this drops the link and reports CONNECT_TIMEOUT without any reconnect
     * attempt.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.writeLog(Logger.appLogDir, "ConnectManage", "timeOutSingle 连接超时，断开连接");
            BleManager.getInstance().disconnectBluetooth();
            isConnected = false;
            handler.removeCallbacks(timeoutRunnable);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ConnectEvent(ConnectEvent.CONNECT_TIMEOUT));
        }
    };


    /**
     * Connects when a scan finds the current address, and turns a scan that ends without a link
     * into timeoutRunnable.
     */
    public BleScanManager.ScanListener scanCallback = new BleScanManager.ScanListener() {
        @Override
        public void onScanFinished() {
            if (!isConnected) {
                Logger.writeLog(Logger.appLogDir, "ConnectManage", "扫描未找到设备，返回超时");
                // A 0 ms delay still queues the timeout on the main looper rather than running it
                // inline on the scan thread.
                handler.postDelayed(timeoutRunnable, 0);
                BleScanManager.instance.removeListener(this);
            } else {
                Logger.writeLog(Logger.appLogDir, "ConnectManage", "扫描连接设备，扫描结束，正在连接设备");
            }
        }

        @Override
        public void onDeviceFound(BleDevice device) {
            Logger.writeLog(Logger.appLogDir, "ConnectManage", "扫描连接，扫到设备" + device.mDeviceAddress);
            Logger.writeLog(Logger.appLogDir, "ConnectManage", "扫描连接，当前设备" + bleDevice.mDeviceAddress);
            // Matching is exact string equality on the address, so case must agree.
            if (bleDevice != null && (bleDevice.mDeviceAddress != null && bleDevice.mDeviceAddress.equals(device.mDeviceAddress))) {
                Logger.writeLog(Logger.appLogDir, "ConnectManage", "扫到设备，连接：" + bleDevice.mDeviceAddress);
                // Scanning stops and this listener is removed before connecting, so later results
                // cannot trigger a second connectDevice.
                BleScanManager.instance.setScanning(false);
                BleScanManager.instance.removeListener(this);
                connectDevice(device);
            }
        }

    };

    /**
     * Runs once the GATT is usable and becomes the single point that marks the link up.
     */
    @Override
    public void onGattReady(BluetoothGatt gatt) {
        handler.removeCallbacks(reconnectRunnable);
        handler.removeCallbacks(timeoutRunnable);
        // Clears every task and message on the handler, not just the two runnables, so nothing
        // queued earlier runs after connecting.
        handler.removeCallbacksAndMessages(null);

        KeepLive.getInstance().startKeepLive(BaseApplication.instance.getApplicationContext());

        Logger.writeLog(Logger.appLogDir, "ConnectManage", "设备 " + gatt.getDevice().getAddress() + " 已连接" + this + " isFromBind " + isFromBind);
        isConnected = true;
        bleDevice.mDeviceAddress = gatt.getDevice().getAddress();
        // A connection made with isFromBind true keeps reconnection off until onBindSuccess
        // decides.
        needReconnect = !isFromBind;
        if (bleDevice.mDeviceName == null || bleDevice.mDeviceName.isEmpty()) {
            // The name is looked up by address only when empty, because weather keys and unbinding
            // use it.
            DeviceInfo deviceInfo = DeviceImpl.findByMac(bleDevice.mDeviceAddress);
            if (deviceInfo != null) {
                bleDevice.mDeviceName = deviceInfo.name;
            }
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new ConnectEvent(ConnectEvent.DEVICE_PRE_CONNECTED));
    }

    /**
     * Sport info, time, switch, heart rate, distance and mode reports are received but ignored
     * here.
     */
    @Override
    public void onSportInfo(com.teldazo.bean.SportInfo sportInfo) {

    }

    @Override
    public void onTimeChanged(int time, int mode) {

    }

    @Override
    public void onSwitchChanged(int type) {

    }

    @Override
    public void onHeartRate(int rate) {

    }

    @Override
    public void onDistanceChanged(int distance, int unit) {

    }

    @Override
    public void onModeChanged(int mode) {

    }

    /**
     * Installed as BleCommander.callbackHandler by init; it overrides nothing.
     */
    public EmptyListener deviceCallback = new EmptyListener() {

    };

    /**
     * 清理天气更新时间
     */
    public void clearWeatherData() {
        // Only the entry for the current bleDevice.mDeviceName is reset; with a null name the key
        // contains the text "null", since Java string concatenation renders null that way.
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "清理天气数据");
        BaseApplication.instance.getPreferences()
                .putLong(BaseApplication.instance.getPreferences().getString("user_id") + bleDevice.mDeviceName + "weather_time", 0L)
                .putLong("weather_hour", 0L)
                .flush();
    }

    /**
     * Ignored while connected; the copy keeps later changes to the caller's object out of
     * bleDevice.
     */
    public void connectDevice(BleDevice device) {
        if (isConnected) {
            Logger.writeLog(Logger.appLogDir, "ConnectManage", "设备已连接，不再进行连接");
            return;
        }

        bleDevice = device.copy();
        // Clearing isFromBind means onGattReady will switch reconnection back on for this
        // connection.
        isFromBind = false;
        BleCommander.connect(device);
        handler.postDelayed(reconnectRunnable, reconnectDelay);
    }

    /**
     * name goes through parseMacAddress; if no pattern matches, the address becomes "" and the
     * bind screen still opens.
     */
    public void connectByMac(Context context, String name) {
        String mac = parseMacAddress(name);
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "connectDeviceByMac: mac " + mac);
        bleDevice.mDeviceAddress = mac;
        StartBindDeviceActivity.launch(context, bleDevice, true);
    }

    /**
     * 连接超时重连
     */
    public final void connectTimeOut() {
        // Drops the link, clears state and timers, and asks BleReconnectManager to scan before its
        // next connect.
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "connectTimeOutToReconnect 连接超时，断开连接");
        BleManager.getInstance().disconnectBluetooth();
        isConnected = false;
        handler.removeCallbacks(reconnectRunnable);
        handler.removeCallbacks(timeoutRunnable);
        BleReconnectManager.getInstance().scanBeforeConnect = true;
        // CONNECT_TIMEOUT is posted after any reconnect attempt, so listeners see it even when a
        // new attempt is already running.
        if (needReconnect) {
            reconnect();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new ConnectEvent(ConnectEvent.CONNECT_TIMEOUT));
    }

    /**
     * Turns reconnection off first, then deletes the stored record for the current address, so
     * init will not auto-connect it again.
     */
    public void disConnect() {
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "disConnect: 断开连接");
        needReconnect = false;
        KeepLive.getInstance().stopKeepLive(BaseApplication.instance.getApplicationContext());
        if (bleDevice.mDeviceAddress != null && !bleDevice.mDeviceAddress.isEmpty()) {
            DeviceImpl.deleteByMac(bleDevice.mDeviceAddress);
        }
        // DISCONNECT is posted here only when no link is up.
        if (!isConnected) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ConnectEvent(ConnectEvent.DISCONNECT));
        }

        BleCommander.disConnect();
        isConnected = false;
        // With needReconnect false and no address, reconnect would just log and return if a late
        // callback reached it.
        bleDevice.mDeviceAddress = null;
        DeviceTypeUtils.releaseFunctionTable();
    }

    /**
     * Same teardown as disConnect except the stored device record is kept.
     */
    public void disConnectOnLogout() {
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "disConnect: 退出登录断开连接");
        KeepLive.getInstance().stopKeepLive(BaseApplication.instance.getApplicationContext());
        needReconnect = false;
        if (!isConnected) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ConnectEvent(ConnectEvent.DISCONNECT));
        }
        BleCommander.disConnect();
        isConnected = false;
        bleDevice.mDeviceAddress = null;
        DeviceTypeUtils.releaseFunctionTable();
    }

    /**
     * First matching branch wins and also sets bleDevice.mDeviceName; with no match "" is returned
     * and the name is untouched. A null name throws NullPointerException, and a name too short for
     * its branch throws StringIndexOutOfBoundsException.
     */
    public String parseMacAddress(String name) {
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "getCompareIndex: " + name);
        String mac = "";
        if (name.startsWith("IW2-")) {
            // 截取 12 位 MAC 字符，每两个字符之间插入冒号
            String parts = name.substring(4, 16);
            StringBuffer stringBuffer = new StringBuffer(parts);
            // Each insert shifts later characters one place right, so positions 2, 5, 8, 11, 14
            // fall between pairs: AABBCCDDEEFF becomes AA:BB:CC:DD:EE:FF; the name needs at least
            // 16 characters.
            stringBuffer.insert(2, ":");
            stringBuffer.insert(5, ":");
            stringBuffer.insert(8, ":");
            stringBuffer.insert(11, ":");
            stringBuffer.insert(14, ":");
            mac = stringBuffer.toString();
            bleDevice.mDeviceName = "IW2";
        } else if (name.endsWith("N21")) {
            //Sport Watch-AA-BB-CC-DD-EE-FF-2A-E3-N21
            // 提取出 AA-BB-CC-DD-EE-FF 部分
            mac = name.substring(name.length() - 10 - 17, name.length() - 10);
            mac = mac.replaceAll("-", ":");
            bleDevice.mDeviceName = "N21";
        } else if (name.endsWith("N29")) {
            //Sport Watch-AA-BB-CC-DD-EE-FF-2A-E3-N29
            // 提取出 AA-BB-CC-DD-EE-FF 部分
            mac = name.substring(name.length() - 10 - 17, name.length() - 10);
            mac = mac.replaceAll("-", ":");
            bleDevice.mDeviceName = "N29";
        } else if (name.endsWith("N23")) {
            //Sport Watch-AA-BB-CC-DD-EE-FF-2A-E3-N23
            // 提取出 AA-BB-CC-DD-EE-FF 部分
            mac = name.substring(name.length() - 10 - 17, name.length() - 10);
            mac = mac.replaceAll("-", ":");
            bleDevice.mDeviceName = "N23";
        } else if (name.endsWith("NY15H")) {
            //Sport Watch-AA-BB-CC-DD-EE-FF-2A-E3-NY15H
            // 提取出 AA-BB-CC-DD-EE-FF 部分
            mac = name.substring(name.length() - 12 - 17, name.length() - 12);
            mac = mac.replaceAll("-", ":");
            bleDevice.mDeviceName = "NY15H";
        } else if (name.endsWith("G50")) {
            //Sport Watch-AA-BB-CC-DD-EE-FF-2A-E3-G50
            // 提取出 AA-BB-CC-DD-EE-FF 部分
            mac = name.substring(name.length() - 10 - 17, name.length() - 10);
            mac = mac.replaceAll("-", ":");
            bleDevice.mDeviceName = "G50";
        } else if (name.contains("GOQii SV Lite")) {
            // 提取出 AA-BB-CC-DD-EE-FF 部分
            mac = name.substring(name.length() - 20 - 17, name.length() - 20);
            mac = mac.replaceAll("-", ":");
            bleDevice.mDeviceName = "GOQii SV Lite";
        } else if (name.contains("C01")) {
            //Sport Watch-AA-BB-CC-DD-EE-FF-2A-E3-C01
            // 提取出 AA-BB-CC-DD-EE-FF 部分
            mac = name.substring(name.length() - 10 - 17, name.length() - 10);
            mac = mac.replaceAll("-", ":");
            bleDevice.mDeviceName = "C01";
        } else if (name.contains("IW2_Lite")) {
            // 提取出 AA-BB-CC-DD-EE-FF 部分
            mac = name.substring(name.length() - 15 - 17, name.length() - 15);
            mac = mac.replaceAll("-", ":");
            bleDevice.mDeviceName = "IW2_Lite";
        } else if (name.endsWith("NY57H")) {
            //Sport Watch-AA-BB-CC-DD-EE-FF-2A-E3-NY57H
            // 提取出 AA-BB-CC-DD-EE-FF 部分
            mac = name.substring(name.length() - 12 - 17, name.length() - 12);
            mac = mac.replaceAll("-", ":");
            bleDevice.mDeviceName = "NY57H";
        } else if (name.contains("GOQii SV Max")) {
            // 提取出 AA-BB-CC-DD-EE-FF 部分
            mac = name.substring(name.length() - 19 - 17, name.length() - 19);
            mac = mac.replaceAll("-", ":");
            bleDevice.mDeviceName = "GOQii SV Max";
        }
        return mac;
    }

    /**
     * Prefers the latest stored record, copied into a new object with "" for null or empty fields;
     * with nothing stored it returns the live bleDevice object itself, whose address may be null.
     */
    public BleDevice getCurrentDevice() {
        DeviceInfo latest = DeviceImpl.getLatest();
        if (latest == null) {
            return bleDevice;
        }
        BleDevice device = new BleDevice();
        device.mDeviceAddress = latest.macAddress != null && !latest.macAddress.isEmpty() ? latest.macAddress : "";
        device.mDeviceName = latest.name != null && !latest.name.isEmpty() ? latest.name : "";
        return device;
    }

    /**
     * Returns "" only when nothing is stored; a stored record with a null name returns null.
     */
    public String getCurrentDeviceName() {
        DeviceInfo latest = DeviceImpl.getLatest();
        if (latest == null) {
            return "";
        }
        return latest.name;
    }

    /**
     * Listeners are removed before being added so calling init again does not register this object
     * twice.
     */
    public void init() {
        BleCommander.removeBleListener(this);
        BleCommander.dataListeners.remove(this);
        BleCommander.addBleListener(this);
        BleCommander.addDataListener(this);
        BleCommander.callbackHandler = deviceCallback;
        // 从数据库查询最新连接的设备，如果有就进行连接
        DeviceInfo latest = DeviceImpl.getLatest();
        // bleDevice is reset even when nothing is stored, so a fresh start has no address and
        // reconnect will not run.
        bleDevice = new BleDevice();
        Logger.writeLog(Logger.appLogDir, "ConnectManage", "ConnectManage: 当前设备是否为空 " + (latest == null));
        if (latest != null) {
            Logger.writeLog(Logger.appLogDir, "ConnectManage", "ConnectManage: 自动连接 " + latest.macAddress + " isConnect " + isConnected + " " + this);
            // Auto-connecting a stored device turns reconnection back on, even after an earlier
            // disConnectOnLogout.
            needReconnect = true;
            BleDevice device = new BleDevice();
            device.mDeviceAddress = latest.macAddress;
            device.mDeviceName = latest.name;
            bleDevice = device.copy();
            connectDevice(device);
        }
    }

    public boolean isConnectedState() {
        return isConnected;
    }

    // The names other screens use for the members above.

    /** Address of the current device ("" when none), as getCurrentDevice gives it. */
    public String getMDeviceAddress() {
        // Reads storage on each call; with nothing stored this is bleDevice's address, which is
        // null after a disconnect.
        return getCurrentDevice().mDeviceAddress;
    }

    /** Name of the current device ("" when none). */
    public String getDeviceName() {
        // Reads storage on each call; with nothing stored this is bleDevice's name.
        return getCurrentDevice().mDeviceName;
    }

    public boolean getMusicOpen() {
        // Only the music flag is reported; setMusicOpen keeps the volume flag equal to it.
        return BleCommander.musicReceiverEnabled;
    }

    public void disconnect() {
        // Full disConnect, including deletion of the stored device record.
        disConnect();
    }

    public void unbind() {
        // Chooses the connected or offline unbind path from isConnected at call time.
        unbindDevice();
    }

    /** Drops the link when the account goes away (logout). */
    public void release() {
        disConnectOnLogout();
    }

    /** Binds the watch a scanned QR code names. */
    public void connectByCode(Context context, String code) {
        // The code text is parsed as a device name by parseMacAddress before the bind screen
        // opens.
        connectByMac(context, code);
    }
}

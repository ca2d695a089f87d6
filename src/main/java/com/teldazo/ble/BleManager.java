/*
 * Runs one GATT connection to a device and sends its commands through a single write and notify
 * characteristic, one at a time. writeData and writeDataDefault check the link, then
 * addSendRequest and enqueue put a BleRequest on taskQueue. sendNextRequest takes one request,
 * writes it and, if it expects a reply, parks it in sendQueue and arms timeoutRunnable.
 * GattCallback.onCharacteristicChanged matches each reply to that parked request, posts its
 * callback to the main thread and releases the next send. operationInProgress, isBusy and needWait
 * are the shared gates. Setup runs in order: connect, onConnectionStateChange, service discovery,
 * then a NotifyRequest queue of subscriptions, and only then does connectState reach 2.
 */
package com.teldazo.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.teldazo.BluethoothBrocastReceiver;
import com.teldazo.bean.BleDevice;

import app.ble.AppContext;
import app.ble.BleDirs;
import app.ble.OtaUpdater;
import app.ble2.BleCommandSender;
import app.ble2.BleReconnectManager;
import app.ble2.BleRequest;
import app.ble2.MainThreadCallback;
import app.ble2.MainThreadPoster;
import app.ble.callback.Callback;
import app.ble.callback.ConnectionListener;
import app.ble.callback.SimpleCallbackForwarder;
import app.ble.protocol.BleUuids;
import app.ble.protocol.Commands;
import app.ble.protocol.PacketCodec;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;
import app.bridge.ble.gatt.AlarmSetPresenter;
import g.p.a.callback.UuidConstants;
import app.util.ConnectManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ble的发送数据和接受数据都是在这里处理
 *
 */
public class BleManager {


    private final static UUID UUID_DFU = UUID.fromString("00001530-1212-efde-1523-785feabcd123");

    public static Callback globalCallback;

    /**
     * The live connection, or null. connect replaces it, disconnect closes it and sets it to null,
     * and disconnectBluetooth only asks it to disconnect.
     */
    public BluetoothGatt gatt;
    /**
     * Set just before every write. It is cleared by onCharacteristicWrite on success, and also by
     * delayRunnable, timeoutRunnable, disconnect and clearTaskQueue.
     */
    public boolean isBusy = false;//是否busy状态，该busy状态等到了命令返回才能发送下一条命令
    /**
     * Only guards closing the previous gatt inside connect.
     */
    public static final Object sLock = new Object();
    public BluetoothGattCharacteristic writeNotifyCharacteristic; // 手环上用来写和通知的服务
    /**
     * Default reply timeout in milliseconds, used by resetTimeout. A sent request instead arms its
     * own timeout in seconds.
     */
    public static int sTimeoutMs = 15000; // 数据处理超时
    /**
     * Holds the last request handed to writeCharacteristic and is not cleared afterwards.
     * onCharacteristicWrite reads its flag to decide whether a finished write releases the queue.
     */
    public BleRequest currentRequest; // 当前发送的命令
    /**
     * Requests waiting their turn. enqueue skips a request that is already in the queue according
     * to BleRequest.equals.
     */
    public final LinkedList<BleRequest> taskQueue = new LinkedList<>();// 命令任务队列
    /**
     * Holds at most one request. sendNextRequest refuses to send while it is non-empty, clears it,
     * and then adds at most the request it is sending.
     */
    public LinkedList<BleRequest> sendQueue = new LinkedList<>();// 真正向手环发送的命令
    public LinkedList<BleRequest> waitQueue = new LinkedList<>();// 需要等待手环回复后再发送的等待队列
    /**
     * Moves to 1 in startConnecting, to 2 only when processRequestQueue finishes setup, and back
     * to 0 in disconnect.
     */
    public int connectState = 0; // 0 未连接，1 连接中，2 已连接
    public BluetoothAdapter bluetoothAdapter;
    public BleDevice device;//当前连接的设备
    /**
     * While this is true, sendNextRequest returns without sending.
     */
    public boolean operationInProgress;// 数据处理中，该标识用来数据包是否发送完毕并接收到手环回复
    public String deviceAddress;
    public BleReconnectManager connectionHelper = BleReconnectManager.getInstance();
    public long connectStartTime;//连接的开始时间


    /**
     * Static, and set again by every constructor call. disconnect and the connected callback call
     * removeCallbacksAndMessages(null) on it, which drops every pending post, including discovery
     * retries and the setup-complete task.
     */
    public static Handler mainHandler;

    public Context context;
    /**
     * One instance serves every connection, so its requestQueue and servicesReady carry over from
     * one connection to the next.
     */
    public GattCallback gattCallback = new GattCallback();
    public boolean discoveringServices;

    public BleScanManager scanManager = BleScanManager.instance;
    /**
     * Reset by enqueue, and otherwise only read for logging.
     */
    public boolean isDealData = false;
    public BluethoothBrocastReceiver receiver = new BluethoothBrocastReceiver();
    /**
     * True when discovery found the UuidConstants.serviceUuid service. It then sends notifications
     * and write acknowledgements to AlarmSetPresenter as well.
     */
    public boolean hasBridgeService;

    /**
     * Counts failed service-discovery starts. It goes back to 0 when the link connects and when
     * discovery succeeds.
     */
    public int retryCount;

    /**
     * Decodes incoming frames. Its monitor serializes reply handling, and its busy, pendingCount
     * and lastPacket fields track the streaming replies of type 135.
     */
    public BleCommandSender dataHandler = new BleCommandSender();

    /**
     * AppContext.instance.context must already be set, because it is read here twice. The receiver
     * is registered for the ACL and adapter-state actions listed below.
     */
    public BleManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        this.retryCount = 0;
        context = AppContext.instance.context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        AppContext.instance.context.registerReceiver(receiver, filter);
    }


    public static BleManager instance = null;

    /**
     * Lazy singleton under the class lock. Code in this class calls getInstance() to reach the
     * same flags it could reach through this.
     */
    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }


    //设置当前自动重连
    public void setAutoReconnect(boolean autoReconnect) {
        // Turning reconnect off cancels any pending reconnect timer, detaches the helper's scan
        // listener, stops scanning and tears the link down through disconnectBluetooth. Turning it
        // on only sets the flag.
        BleReconnectManager helper = this.connectionHelper;
        helper.autoReconnect = autoReconnect;
        //如果当前不需要自动重连，则取消之前的重连状态
        if (!autoReconnect) {
            BleLog.e("取消重连:", BleDirs.LOG_DIR);
            //如果取消了重连，之前如果在等待重连，则停掉定时器
            helper.cancelConnectTimer();
            //移除扫描监听
            BleScanManager.instance.removeListener(helper.scanCallback);
            BleScanManager.instance.setScanning(false);
            //断开连接
            BleManager.getInstance().disconnectBluetooth();
        }
    }


    /**
     * 处理消息发送队列
     *
     * @param request
     */
    public final synchronized void enqueue(BleRequest request) {
        // Queues the request and then tries to send right away. Whether anything goes out now is
        // left to sendNextRequest and its gates.
        isDealData = false;
        BleLog.log("enqueue，mTaskQueue.add,request:" + request + ",size:" + taskQueue.size());
        if (!taskQueue.contains(request)) {
            taskQueue.add(request);//队列添加
        } else {
            BleLog.log(" has contains,request:" + request + ",size:" + taskQueue.size());
        }
        sendNextRequest();
    }

    /**
     * 处理待发送队列
     * 1、判断是否需要busy机制发送
     * 2、是否需要延时发送
     * 3、执行发送逻辑
     * 4、对命令回调进行超时计时
     */
    public boolean needWait = false;

    /**
     * Sends at most one request per call, after checking these gates in order: a reply still
     * pending in sendQueue, operationInProgress, isBusy (retried through delayRunnable after 20
     * ms), then an empty taskQueue. It returns true only when the stack accepted the write. It
     * does not look at needWait, so enqueue can still send while needWait is set.
     */
    public final synchronized boolean sendNextRequest() {
        // A parked request blocks every later one. Only onCharacteristicChanged, timeoutRunnable,
        // disconnect and clearTaskQueue remove it.
        if (!sendQueue.isEmpty()) {
            BleLog.e("需等待命令回复", BleDirs.LOG_DIR);
            return false;
        }
        BleLog.e("...mOperationInProgress:" + operationInProgress + ",发送队列size:"
                + taskQueue.size() + ",sendQueue:" + sendQueue.size() + "，isBusy：" + isBusy, BleDirs.LOG_DIR);
        if (!getInstance().operationInProgress) {
            if (taskQueue.size() < 0) {//不再发送任何数据
                return false;
            }

            // isBusy still set means the last write has not been acknowledged. delayRunnable
            // forcibly clears both gates after 20 ms and tries again, and resetTimeout keeps a 15
            // s timeout running in case nothing comes back.
            if (getInstance().isBusy) {//busy机制，等待发送
                BleLog.e("发送通道被占用，等待延时发送", BleDirs.LOG_DIR);
                resetTimeout();
                MainThreadPoster.postDelayed(delayRunnable, 20);
                return false;
            }
            // With nothing queued and no reply pending, the timeout has nothing left to guard.
            if (taskQueue.isEmpty()) {
                MainThreadPoster.handler.removeCallbacks(timeoutRunnable);
                return false;
            }
            BleRequest request = taskQueue.poll();//poll方法是从队列最前面取出来一个元素，并移除
            if (request == null) {
                BleLog.log("request is null");
                return false;
            }
            Log.e("ThreadWatcher", " is main Thread " + (Looper.myLooper() == Looper.getMainLooper()));
            // Set before the write, so any other call returns early until a reply, write callback
            // or timeout clears it.
            getInstance().operationInProgress = true;
            BluetoothGattCharacteristic c = request.characteristic;
            // The bytes are stored on the characteristic object itself, so they must be set right
            // before this write. Another request's setValue would overwrite them.
            c.setValue(request.value);
            // Flag 5 turns on OtaUpdater.updating. From then on writeData rejects every flag
            // except 5, 6 and 7, and onCharacteristicChanged treats any frame outside the 0x0A
            // group as progress.
            if (request.flag == 5) {
                OtaUpdater.updating = true;
            }
            // Only requests that have a callback and a flag other than 2, 6, 8, 9 or 10 wait for a
            // reply. For example, a flag-1 request with a callback is parked here and blocks the
            // queue, while a flag-6 request is written without blocking.
            sendQueue.clear();

            //这里 是往需要有回复命令才加入到sendQueue,不需要回复的命令不用加入到sendQueue
            if (request.callback != null
                    && request.flag != 6
                    && request.flag != 8
                    && request.flag != 2
                    && request.flag != 10
                    && request.flag != 9) {
                sendQueue.add(request);//sendQueue 这里会删掉，是在onCharChanged方法
            }
            // onCharacteristicWrite reads this field to finish requests that are complete once
            // written.
            currentRequest = request;
            getInstance().isBusy = true;
            boolean sendResult = writeCharacteristic(c);
            BleLog.e("数据发送结果:" + sendResult + ",发送数据:" + ByteUtils.toHexString(request.value) + ",sendQueue.size:" + sendQueue.size(), BleDirs.BLE_SUBDIR_PATH);
            // On a rejected write, the request is kept as lastRequest and rewritten after 100 ms,
            // except for flag 6. operationInProgress and isBusy stay set, so the queue only moves
            // again through a write callback, a reply or the 15 s timeout. If the request was
            // parked, the timeout fails its callback with -1.
            if (!sendResult) {
                if (request.flag != 6) {
                    lastRequest = request;
                    getInstance().operationInProgress = true;
                    BleLog.e("发送失败，重新发送", BleDirs.LOG_DIR);
                    MainThreadPoster.postDelayed(resendRunnable, 100);
                }
                resetTimeout();
                return false;
            }
            // Flag 11 completes its callback with code 0 as soon as the stack accepts the write,
            // then frees the link and sends the next request 100 ms later.
            if (request.flag == 11) {
                if (request.callback != null) {
                    request.callback.complete(0, null);
                }
                mainHandler.postDelayed(() -> {
                    getInstance().operationInProgress = false;
                    sendNextRequest();
                }, 100);
                return true;
            }
            // A request that expects a reply arms timeoutRunnable, with timeout counted in
            // seconds: a value of 5 from writeDataDefault gives 5000 ms. The no-reply flags clear
            // operationInProgress at once. onCharacteristicWrite later clears isBusy, and for
            // flags 2, 6 and 8 it also sends the next request.
            if (currentRequest.flag != 6
                    && currentRequest.flag != 8
                    && request.flag != 2 && currentRequest.flag != 9 && currentRequest.flag != 10) {

                MainThreadPoster.handler.removeCallbacks(timeoutRunnable);
                MainThreadPoster.postDelayed(timeoutRunnable, currentRequest.timeout * 1000);
            } else {
                operationInProgress = false;
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * Forcibly releases both gates and sends again. It is posted 20 ms after a send is deferred by
     * isBusy, and 10 s after a 0x1A mode frame. A later released reply cancels it.
     */
    public Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            getInstance().operationInProgress = false;
            getInstance().isBusy = false;//发送完成
            sendNextRequest();
        }
    };

    /**
     * Restarts the timeout at sTimeoutMs, whatever the current request's own timeout was. It is
     * used when a send is deferred, after a rejected write, and when a reply says more frames
     * follow.
     */
    public void resetTimeout() {
        BleLog.e("resetTimeout..", BleDirs.BLE_SUBDIR_PATH);
        MainThreadPoster.handler.removeCallbacks(timeoutRunnable);
        MainThreadPoster.postDelayed(timeoutRunnable, sTimeoutMs);
    }

    /**
     * Fires when no reply came in time. It fails the parked request's callback on the main thread
     * with code -1 and a message (skipped for flag 2), then clears all three gates and sends
     * again. With sendQueue empty it only releases the gates, which also frees a link left busy by
     * a rejected write.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // 超时未收到回复，通知等待中的命令失败
            BleRequest request = sendQueue.poll();
            if (request != null) {
                BleLog.log("没收到手环回复.." + ByteUtils.toHexString(request.value));
                if (request.callback != null && request.flag != 2) {
                    HandlerBleDataResult result = new HandlerBleDataResult();
                    result.send = request.value;
                    result.data = "没收到手环回复了";
                    Callback callback = request.callback;
                    if (callback != null) {
                        ConnectManager.runOnMainThread(() -> BleCommandSender.notifyCallbackWithCode(callback, -1, result));
                    }
                }
            }
            operationInProgress = false;
            isBusy = false;
            needWait = false;
            sendNextRequest();
        }
    };
    /**
     * The last request whose write the stack rejected. resendRunnable writes it again.
     */
    public BleRequest lastRequest;
    /**
     * Rewrites lastRequest once and only logs the result. It does not change operationInProgress
     * or call sendNextRequest, so the queue waits for a write callback, a reply or the timeout.
     */
    public Runnable resendRunnable = new Runnable() {
        @Override
        public void run() {
            if (lastRequest != null) {
                BluetoothGattCharacteristic c = lastRequest.characteristic;
                c.setValue(lastRequest.value);
                getInstance().isBusy = true;
                boolean res = writeCharacteristic(c);
                BleLog.e("数据重新发送结果:" + res + ",发送数据:" + ByteUtils.toHexString(lastRequest.value) + ",sendQueue.size:" + sendQueue.size(), BleDirs.BLE_SUBDIR_PATH);
            } else {
                BleLog.e("发送lastRequest为空", BleDirs.BLE_SUBDIR_PATH);
            }
        }
    };


    /**
     * 添加连接后的工作命令到队列
     *
     * @param flag
     * @param interval
     * @param c
     * @param value
     * @param callback
     */
    public final synchronized void addSendRequest(int flag, int interval, BluetoothGattCharacteristic c, byte[] value, Callback callback) {
        // A SimpleCallbackForwarder is also kept weakly on dataHandler.listener, replacing the
        // earlier one. The weak reference does not keep the forwarder alive.
        if (callback instanceof SimpleCallbackForwarder) {
            dataHandler.listener = new WeakReference<>((SimpleCallbackForwarder) callback);
        }
        if (c != null && (c.getProperties() | BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
            // interval becomes the BleRequest's last constructor argument. writeData passes its
            // timeoutSec here.
            BleRequest _ret = new BleRequest(c, value, callback, flag, interval);
            enqueue(_ret);
        } else if (c != null) {
            BleLog.log("发送数据失败 , c.getProperties():" + c.getProperties());
        } else {
            BleLog.log("发送数据失败 , c is null");
        }
    }

    /**
     * writeData with a 5-second reply timeout.
     */
    public synchronized void writeDataDefault(int flag, byte[] data, Callback callback) {
        writeData(flag, data, 5, callback);
    }

    /**
     * Checks the link before queuing: it must be in state 2, gatt must exist and the write
     * characteristic must be found. While OtaUpdater.updating is set, only flags 5, 6 and 7 are
     * allowed. Every rejection goes back through dataHandler.failWithMessage instead of throwing.
     */
    public synchronized void writeData(int flag, byte[] data, int timeoutSec, Callback callback) {
        if (!isConnected()) {
            BleLog.e("设备未连接....", BleDirs.LOG_DIR);
            dataHandler.failWithMessage("device not connected", callback);
            return;
        }

        if (gatt == null) {
            BleLog.e("mBluetoothGatt is null!", BleDirs.LOG_DIR);
            dataHandler.failWithMessage("mBluetoothGatt is null", callback);
            return;
        }

        // If discovery has not set the characteristic, or disconnect cleared it, it is looked up
        // again from the gatt's service table.
        if (writeNotifyCharacteristic == null) {
            BluetoothGattService service = gatt.getService(BleUuids.batteryServiceUuid);
            writeNotifyCharacteristic = service == null ? null : service.getCharacteristic(BleUuids.batteryLevelUuid);
            if (writeNotifyCharacteristic == null) {
                dataHandler.failWithMessage("writeNotifyBgc is null", callback);
                return;
            }
        }

        //升级的过程中不能接收其他的数据页发送
        if (OtaUpdater.updating) {
            //只有发送升级命令时才能执行发送
            if (flag != 5 && flag != 6 && flag != 7) {
                BleLog.e("正在升级，取消其他命令发送", BleDirs.LOG_DIR);
                dataHandler.failWithMessage("is Ota", callback);
                return;
            }
        }
        addSendRequest(flag, timeoutSec, writeNotifyCharacteristic, data, callback);//加入到task，发送任务队列
    }


    /**
     * A copy-on-write list lets the main-thread loops iterate while other threads add or remove
     * listeners.
     */
    public CopyOnWriteArrayList<ConnectionListener> listeners = new CopyOnWriteArrayList<>();


    /**
     * 断开蓝牙连接不移除监听器
     */
    public void disconnect() {
        // Local teardown, run from GattCallback after a reported disconnect, an error status, or a
        // device without the write characteristic. It closes gatt without calling
        // gatt.disconnect(), and registered listeners are kept.
        BleLog.e("蓝牙断开连接......", BleDirs.LOG_DIR);
        try {
            // Drops every pending main-thread post, including scheduled discovery attempts and the
            // setup-complete task, so none of them runs after gatt is closed. The listener post
            // below is queued after this call and still runs.
            mainHandler.removeCallbacksAndMessages(null);
            connectState = 0;
            if (gatt != null) {
                if (writeNotifyCharacteristic != null) {
                    // Indications are switched off while gatt is still open. disableIndications
                    // returns false at once for a characteristic without PROPERTY_INDICATE.
                    disableIndications(writeNotifyCharacteristic);
                }
                try {
                    // Calls the hidden refresh method of BluetoothGatt through reflection to clear
                    // the device cache before close. Any failure is ignored.
                    Method localMethod = gatt.getClass().getMethod("refresh", new Class[0]);
                    if (localMethod != null) {
                        localMethod.invoke(gatt, new Object[0]);
                    }
                } catch (Exception e) {
                    // 刷新缓存失败时忽略
                }
                gatt.close();
                gatt = null;
            }
            isBusy = false;
            needWait = false;

            // Only the parked request gets a -1 completion. Requests still in taskQueue are
            // dropped by clearTaskQueue without any callback.
            if (!sendQueue.isEmpty()) {
                BleRequest _ret = sendQueue.poll();
                if (_ret != null) {
                    _ret.callback.complete(-1, "");
                }
            }
            clearTaskQueue();
            writeNotifyCharacteristic = null;
            // Listeners are called on the main thread through onConnecting, and null entries are
            // skipped.
            mainHandler.post(() -> {
                for (ConnectionListener lis : listeners) {
                    BleLog.e(((lis == null ? "null" : lis.toString())), BleDirs.LOG_DIR);
                    if (lis != null) {
                        lis.onConnecting(getCurrentAddress());
                    }
                }
            });
            // Clears the presenter's service, both characteristics, its write callback and the
            // static pending value, so onServicesDiscovered sets them up again next time.
            AlarmSetPresenter presenter = AlarmSetPresenter.getInstance();
            presenter.service = null;
            presenter.rxCharacteristic = null;
            presenter.txCharacteristic = null;
            presenter.writeCallback = null;
            AlarmSetPresenter.pending = null;
        } catch (Exception e2) {
            BleLog.e("蓝牙断开连接回掉报错：" + e2.getMessage(), BleDirs.LOG_DIR);
        }

    }

    public void startConnecting(String address) {
        // Saves the target address and start time used in the elapsed-time logs, and sets
        // connectState to 1 before connectGatt is called. Listeners hear about it through
        // onServiceDiscovered on the main thread.
        BleLog.e("设备未被连接,正在连接中..." + address, BleDirs.LOG_DIR);
        deviceAddress = address;
        connectStartTime = System.currentTimeMillis();
        connectState = 1;
        mainHandler.post(() -> {
            for (ConnectionListener lis : listeners) {
                lis.onServiceDiscovered(getCurrentAddress());
            }
        });
    }

    public void clearTaskQueue() {
        // Drops every queued and parked request without callbacks, releases all gates and cancels
        // the reply timeout. Posted delayRunnable or resendRunnable tasks are not removed.
        BleLog.e("clearTaskQueue 清除数据", BleDirs.BLE_SUBDIR_PATH);
        taskQueue.clear();
        sendQueue.clear();
        waitQueue.clear();
        operationInProgress = false;
        isBusy = false;
        needWait = false;
        MainThreadPoster.handler.removeCallbacks(timeoutRunnable);
    }


    /**
     * 蓝牙连接逻辑等
     */
    @SuppressLint("MissingPermission")
    public synchronized boolean connect(BleDevice device) {
        // Returns true once connectGatt has been issued, not when the link is up. Readiness is
        // reported later through onGattReady.
        try {
            hasBridgeService = false;
            // BleReconnectManager decides whether this device may be connected now. A false answer
            // ends the attempt before any state changes.
            if (!connectionHelper.canReconnect(device)) {
                return false;
            }
            BluetoothDevice dev = bluetoothAdapter.getRemoteDevice(device.mDeviceAddress);

            if (dev == null) {
                BleLog.e("获取的远程设备不存在,不连接......", BleDirs.LOG_DIR);
                return false;
            }

            // An older gatt is closed first, and the calling thread then sleeps 200 ms before the
            // new connectGatt.
            synchronized (sLock) {
                if (gatt != null) {
                    gatt.close();
                    gatt = null;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            this.device = device;
            startConnecting(device.mDeviceAddress);

            // The four-argument connectGatt overload and TRANSPORT_LE exist only from API 23,
            // which is why the version is checked.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // autoConnect 为 false，使用 LE 传输
                gatt = dev.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = dev.connectGatt(context, false, gattCallback);
            }
            BleLog.e(("连接设备：") + device.mDeviceAddress, BleDirs.LOG_DIR);
            return true;
        } catch (Throwable e) {
            BleLog.e(("连接设备异常：") + e.getMessage(), BleDirs.LOG_DIR);
            return false;
        }


    }


    /**
     * setCharacteristicNotification only changes local delivery. The client configuration
     * descriptor write is what tells the device to start or stop sending. It returns whether that
     * write was queued, or false when gatt, the characteristic, NOTIFY support or the descriptor
     * is missing. Completion arrives in onDescriptorWrite, which moves the setup queue on.
     */
    public final boolean enableNotifications(BluetoothGattCharacteristic characteristic,
                                             boolean subscribe) {
        if (gatt == null
                || characteristic == null) {
            return false;
        }
        // Check characteristic property
        final int properties = characteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            return false;
        }
        BleLog.e("gatt.setCharacteristicNotification(" + characteristic.getUuid() + ", " + true + ")", BleDirs.LOG_DIR);
        gatt.setCharacteristicNotification(characteristic, subscribe);
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleUuids.clientConfigUuid);
        if (descriptor != null) {
            final byte[] value;
            if (subscribe) {
                value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
            } else {
                value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            }
            descriptor.setValue(value);
            BleLog.e("Enabling notifications for " + characteristic.getUuid(), BleDirs.LOG_DIR);
            BleLog.e("gatt.writeDescriptor(" + BleUuids.clientConfigUuid + ", value=0x01-00)", BleDirs.LOG_DIR);
            return gatt.writeDescriptor(descriptor);
        }
        return false;
    }


    /**
     * Indication version of enableNotifications: it needs PROPERTY_INDICATE and writes
     * ENABLE_INDICATION_VALUE. Unsubscribing writes DISABLE_NOTIFICATION_VALUE, the one disable
     * value shared by notifications and indications.
     */
    public final boolean enableIndications(BluetoothGattCharacteristic characteristic,
                                           boolean subscribe) {
        if (gatt == null
                || characteristic == null) {
            return false;
        }
        // Check characteristic property
        final int properties = characteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0) {
            return false;
        }

        boolean notifier = gatt.setCharacteristicNotification(characteristic, subscribe);
        BleLog.e("gatt.setCharacteristicNotification(" + characteristic.getUuid() + ", " + notifier + ")", BleDirs.LOG_DIR);

        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleUuids.clientConfigUuid);
        if (descriptor != null) {
            final byte[] value;
            if (subscribe) {
                value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
            } else {
                value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            }
            descriptor.setValue(value);
            BleLog.e("Enabling indications for " + characteristic.getUuid(), BleDirs.LOG_DIR);
            BleLog.e("gatt.writeDescriptor(" + BleUuids.clientConfigUuid + ", value=0x02-00)", BleDirs.LOG_DIR);
            return gatt.writeDescriptor(descriptor);
        }
        return false;
    }

    /**
     * Unsubscribe-only version used by disconnect. Unlike the two methods above, it returns the
     * setCharacteristicNotification result when the descriptor is missing.
     */
    public final boolean disableIndications(final BluetoothGattCharacteristic characteristic) {
        if (gatt == null || characteristic == null)
            return false;

        // Check characteristic property
        final int properties = characteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0)
            return false;

        boolean notifier = gatt.setCharacteristicNotification(characteristic, false);
        BleLog.e("disableIndications " + characteristic.getUuid() + "," + notifier, BleDirs.LOG_DIR);

        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleUuids.clientConfigUuid);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

            BleLog.e("disableIndications for " + characteristic.getUuid(), BleDirs.LOG_DIR);
            BleLog.e("gatt.writeDescriptor(" + BleUuids.clientConfigUuid + ", value=0x02-01)", BleDirs.LOG_DIR);
            return gatt.writeDescriptor(descriptor);
        }
        return notifier;
    }

    /**
     * Shared write path for queued requests, resends and WRITE setup steps. It rejects a
     * characteristic that has neither write property, and returns only whether the stack accepted
     * the write. Android runs one GATT operation at a time, so false can mean another operation is
     * still pending. The outcome arrives later in onCharacteristicWrite.
     */
    public final boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gatt != null) {
            int properties = characteristic.getProperties();
            if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
                BleLog.e("Writing characteristic 不支持写功能", BleDirs.LOG_DIR);
                return false;
            }
            boolean res = gatt.writeCharacteristic(characteristic);
            BleLog.e("gatt.writeCharacteristic(" + characteristic.getUuid() + ")" + res + "," + ByteUtils.toHexString(characteristic.getValue()), BleDirs.LOG_DIR);
            return res;
        }
        BleLog.e("写characteristic is  null ", BleDirs.LOG_DIR);
        return false;
    }


    /**
     * True only after setup finishes in processRequestQueue, not as soon as the link connects.
     */
    public boolean isConnected() {
        return connectState == 2;
    }


    /**
     * Run on the main thread from processRequestQueue. Null listeners are skipped.
     */
    public void notifyGattReady(BluetoothGatt gatt) {
        for (ConnectionListener lis : listeners) {
            BleLog.e(((lis == null ? "null" : lis.toString())), BleDirs.LOG_DIR);
            if (lis != null) {
                lis.onGattReady(gatt);
            }
        }
    }

    /**
     * Uses ConnectManager's connected address when it is non-empty. Otherwise it falls back to the
     * address of the last connect attempt.
     */
    public final String getCurrentAddress() {
        return TextUtils.isEmpty(ConnectManager.getConnectedAddress()) ? deviceAddress : ConnectManager.getConnectedAddress();
    }

    public void notifyListenersDone() {
        for (ConnectionListener lis : listeners) {
            lis.onDisconnected();
        }
    }

    /**
     * If the stack refuses to start discovery, it is tried once more after 200 ms. A second
     * refusal counts a retry and disconnects. gatt must not be null here.
     */
    public void discoverServicesWithRetry() {
        discoveringServices = gatt.discoverServices();
        if (!discoveringServices) {
            BleLog.log("开启通知服务失败，则再去尝试1次");
            mainHandler.postDelayed(discoverRunnable, 200);
        }
    }

    public final Runnable discoverRunnable = new Runnable() {
        @Override
        public void run() {
            discoveringServices = gatt.discoverServices();
            if (!discoveringServices) {
                retryStartService(BleManager.this);
            }
        }
    };

    /**
     * Counts the failure and asks the stack to drop the link. The disconnect callback that follows
     * runs disconnect for the local teardown.
     */
    public static void retryStartService(BleManager service) {
        service.retryCount++;
        BleLog.log("开启服务失败，次数 = " + service.retryCount);
        service.disconnectBluetooth();
    }

    /**
     * 清空队列并断开蓝牙连接
     */
    public void disconnectBluetooth() {
        // Clears the queues and asks the stack to disconnect without closing gatt. Closing happens
        // in disconnect once onConnectionStateChange reports the result. When connectState is
        // already 0, nothing is sent to the stack.
        try {
            clearTaskQueue();
            if (gatt != null) {
                BluetoothGatt currentGatt = gatt;
                if (connectState != 0) {
                    currentGatt.disconnect();
                }
            }
        } catch (Throwable throwable) {
            BleLog.e("disconnectBluethoothConnection 异常：" + throwable.getMessage(), BleDirs.LOG_DIR);
        }
    }

    /**
     * Gets every gatt event for the connection. Without a handler these callbacks run on a Binder
     * thread, which is why listener and request callbacks are posted to the main thread.
     */
    public class GattCallback extends BluetoothGattCallback {
        /**
         * Setup steps are issued one per call to processRequestQueue. The next call comes from
         * onDescriptorWrite, onCharacteristicRead or onCharacteristicWrite.
         */
        public Queue<NotifyRequest> requestQueue = new LinkedList<>();
        /**
         * Set when discovery finds the write characteristic. processRequestQueue clears it the
         * first time the queue is empty, so setup completes once per discovery.
         */
        public boolean servicesReady;


        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BleLog.e("onConnectionStateChange ," + " [status = " + status + ", newState = " + newState + "]" + toString(), BleDirs.LOG_DIR);
            // A non-success status counts as an abnormal disconnect: the reconnect manager is told
            // to scan before the next connect, and local state is torn down.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        long startSuccessConnectTime = System.currentTimeMillis(); //蓝牙是否连接成功
                        BleLog.log("蓝牙连接成功处理 ====> 从连接开始到连上蓝牙总用时 = " + ((startSuccessConnectTime - connectStartTime) / 1000));
                        // Drops pending posts from the attempt, resets retries, stops sending scan
                        // results to the reconnect helper, and starts discovery 500 ms later.
                        mainHandler.removeCallbacksAndMessages(null);
                        BleManager.this.retryCount = 0;
                        BleScanManager.instance.removeListener(connectionHelper.scanCallback);
                        if (BleManager.this.gatt != null) {
                            mainHandler.postDelayed(() -> discoverServicesWithRetry(), 500);
                        }
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED: {
                        // 手环断开连接 处理
                        disconnect();
                        BleLog.e("收到蓝牙断开回调，蓝牙已断开", BleDirs.LOG_DIR);
                    }
                    break;
                }
            } else {
                BleLog.e("收到蓝牙断开回调，蓝牙已异常断开", BleDirs.LOG_DIR);
                BleReconnectManager.getInstance().scanBeforeConnect = true;
                disconnect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (gatt != null) {
                    // The write and notify characteristic comes from BleUuids.batteryServiceUuid
                    // and batteryLevelUuid. Without it the device is rejected below.
                    BluetoothGattService service = gatt.getService(BleUuids.batteryServiceUuid);
                    writeNotifyCharacteristic = service == null ? null : service.getCharacteristic(BleUuids.batteryLevelUuid);
                    // When the UuidConstants service is present, AlarmSetPresenter is bound to
                    // this gatt and its notify characteristic is queued ahead of the main one. The
                    // presenter's mtu is set to 244 and its timeout to 60.
                    BluetoothGattService mBecauseService = gatt.getService(UuidConstants.serviceUuid);
                    if (mBecauseService != null) {
                        hasBridgeService = true;
                        AlarmSetPresenter presenter = AlarmSetPresenter.getInstance();
                        BluetoothGatt currentGatt = BleManager.this.gatt;
                        presenter.gatt = currentGatt;
                        currentGatt.getServices();
                        presenter.configure(currentGatt, UuidConstants.serviceUuid, UuidConstants.writeUuid);
                        BluetoothGattCharacteristic characteristic = mBecauseService.getCharacteristic(UuidConstants.notifyUuid);
                        requestQueue.add(new NotifyRequest(NotifyRequest.Type.ENABLE_NOTIFICATIONS, characteristic));
                        AlarmSetPresenter.getInstance().mtu = 244;
                        AlarmSetPresenter.getInstance().timeout = 60;
                    } else {
                        hasBridgeService = false;
                    }
                }
                // The main characteristic is queued last, and processRequestQueue starts the chain
                // of subscriptions. When the chain ends, servicesReady triggers the setup-complete
                // step.
                if (writeNotifyCharacteristic != null) {
                    BleLog.e("onServicesDiscovered 开启服务成功", BleDirs.LOG_DIR);
                    servicesReady = true;
                    BleManager.this.retryCount = 0;
                    BluetoothGattCharacteristic characteristic = writeNotifyCharacteristic;
                    if (characteristic != null) {
                        requestQueue.add(new NotifyRequest(NotifyRequest.Type.ENABLE_NOTIFICATIONS, characteristic));
                    }
                    processRequestQueue();
                } else {
                    BleLog.e("Device is not supported", BleDirs.LOG_DIR);
                    disconnect();
                    BleLog.e("onServicesDiscovered", BleDirs.LOG_DIR);
                }
            } else {
                // After a failed discovery, the device cache is refreshed through the hidden
                // method, then a retry is counted and the link is dropped.
                BleLog.e("refreshDeviceCache", BleDirs.LOG_DIR);
                if (BleManager.this.gatt != null) {
                    try {
                        BleLog.e("mBluetoothGatt--refreshDeviceCache", BleDirs.LOG_DIR);
                        BluetoothGatt localBluetoothGatt = BleManager.this.gatt;
                        Method localMethod = localBluetoothGatt.getClass().getMethod("refresh", new Class[0]);
                        if (localMethod != null) {
                            ((Boolean) localMethod.invoke(localBluetoothGatt, new Object[0])).booleanValue();
                        }
                    } catch (Exception localException) {
                        localException.printStackTrace();
                        BleLog.e("An exception occured while refreshing device", BleDirs.LOG_DIR);
                    }
                }
                retryStartService(BleManager.this);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A successful read moves the setup queue on by one step.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BleLog.e("Read Response received from " + characteristic.getUuid() + ", value: " + ByteUtils.toHexString(characteristic.getValue()), BleDirs.LOG_DIR);
                processRequestQueue();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleLog.e("onCharacteristicWrite status=" + status, BleDirs.BLE_SUBDIR_PATH);
            if (status == BluetoothGatt.GATT_SUCCESS) {

                Log.v("tag", "uuid= " + characteristic.getUuid().toString());
                // For the presenter's write characteristic, each acknowledged packet sends the
                // next one from presenter.packets. With 3 packets, the acks for packets 0 and 1
                // send packets 1 and 2, and the ack for packet 2 raises packetIndex to 3 and
                // stops.
                if (hasBridgeService && characteristic.getUuid().toString().equalsIgnoreCase(UuidConstants.writeUuid.toString())) {
                    Log.v("tag", "uuid1= " + characteristic.getUuid().toString());
                    AlarmSetPresenter presenter = AlarmSetPresenter.getInstance();
                    String uuid = characteristic.getUuid().toString();
                    // 写成功后继续发送下一个分包
                    if ("de5bf72a-d711-4e47-af26-65e3012a5dc7".equalsIgnoreCase(uuid)
                            && ++presenter.packetIndex < presenter.packets.size()) {
                        presenter.writePacket(presenter.gatt, presenter.packets.get(presenter.packetIndex));
                    }
                }

                // Runs on every successful write, so a WRITE setup step moves on. Once the queue
                // is empty and servicesReady is false, it does nothing.
                processRequestQueue();
                // Clearing isBusy lets sendNextRequest write again. For flags 6 and 8 the write
                // finishes the request: operationInProgress is released, the callback goes out
                // through MainThreadCallback and the next request is sent. For flag 2, only the
                // next send is tried.
                isBusy = false;

                if (currentRequest != null) {
                    if (currentRequest.flag == 6
                            || currentRequest.flag == 8) {
                        getInstance().operationInProgress = false;
                        if (currentRequest != null && currentRequest.callback != null) {
                            ConnectManager.runOnMainThread(new MainThreadCallback(BleManager.this, currentRequest, null));
                        }
                        BleLog.e("onCharacteristicWrite 继续发送数据", BleDirs.BLE_SUBDIR_PATH);
                        sendNextRequest();
                    } else if (currentRequest != null && currentRequest.flag == 2) {
                        sendNextRequest();
                    }
                }
            } else {
                // A failed write is only logged. isBusy stays set until delayRunnable,
                // timeoutRunnable, disconnect or clearTaskQueue clears it.
                BleLog.e("onCharacteristicWrite 系统写入失败" + status, BleDirs.BLE_SUBDIR_PATH);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Each acknowledged subscription moves the setup queue on. After the last one, the
            // setup-complete step runs.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BleLog.e("Data written to descr. " + descriptor.getUuid() + ", value: " + ByteUtils.toHexString(descriptor.getValue()), BleDirs.LOG_DIR);
                processRequestQueue();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {  //接受数据
            // With the bridge service present, every non-null value also goes to AlarmSetPresenter
            // first, and then still passes through the frame checks below.
            if (hasBridgeService) {
                if (characteristic.getValue() != null) {
                    AlarmSetPresenter.getInstance().onData(characteristic.getValue());
                }
            }
            byte[] receivedBleDatas = characteristic.getValue();
            if (receivedBleDatas == null) {
                BleLog.e("收到手表异常数据:null", BleDirs.BLE_SUBDIR_PATH);
                return;
            }
            // A frame must start with 0x55 and be at least 5 bytes, because byte 4 is logged as
            // its length. Other frames are dropped without moving the queue.
            if (receivedBleDatas.length < 5 || receivedBleDatas[0] != 0x55) {
                BleLog.e("收到手表异常数据:" + ByteUtils.toHexString(receivedBleDatas), BleDirs.BLE_SUBDIR_PATH);
                return;
            }
            // Copies the value into a buffer sized by the first read. The copy length is the
            // smaller of the two reads, so a shorter second value leaves zero bytes at the end.
            int tempLength = receivedBleDatas.length;
            byte[] tempBuffer = new byte[tempLength];
            byte[] currentBleDatas = characteristic.getValue();
            int length = currentBleDatas == null ? 0 : currentBleDatas.length < tempLength ? currentBleDatas.length : tempLength;
            for (int i = 0; i < length; i++) {
                tempBuffer[i] = currentBleDatas[i];
            }

            BleLog.e("收到手表数据:" + ByteUtils.toHexString(tempBuffer), BleDirs.BLE_SUBDIR_PATH);
            BleLog.e("收到手表的数据长度为：" + (tempBuffer[4] & 0xFF), BleDirs.BLE_SUBDIR_PATH);

            // 解析回复并回调对应的命令，sendSuccess 为 true 时继续发送队列中的下一条
            boolean sendSuccess = false;
            // Holding dataHandler's monitor serializes parsing and its shared state. Each break
            // out of the labelled block jumps to the shared send-next decision after it.
            synchronized (dataHandler) {
                handle:
                {
                    // While OtaUpdater.updating is set, every frame outside the 0x0A group
                    // releases the next packet without being parsed.
                    if (OtaUpdater.updating && tempBuffer[1] != 0x0A) {
                        BleLog.e("升级数据", BleDirs.BLE_SUBDIR_PATH);
                        sendSuccess = true;
                        break handle;
                    }

                    /* 解析返回信息 */
                    HandlerBleDataResult result;
                    try {
                        // If dispatch throws, a result carrying the exception continues along the
                        // normal matching path below.
                        result = dataHandler.handler.dispatch(tempBuffer);

                        result.recevied = tempBuffer;
                        // Unsolicited frames leave sendQueue alone and keep sendSuccess false, so
                        // they never move the queue.
                        if (result.isSendByDevice) {
                            //设备主动发过来的，不用处理
                            BleLog.e("设备主动发送过来的", BleDirs.BLE_SUBDIR_PATH);
                            break handle;
                        }
                        // Type 135 is a stream. A parked request whose byte 1 is 0x04 and byte 2
                        // is 0x87 is removed; 0xFFFFFF87 is how the signed byte 0x87 compares as
                        // an int. Byte 7 of 0 sets busy, and sets pendingCount to 1 if busy was
                        // clear; byte 7 of 1 clears busy. Later frames report lastPacket as the
                        // bytes sent.
                        if (result.responseType == 135) {
                            BleLog.e("实时数据," + dataHandler.busy + ",liveState:" + dataHandler.pendingCount, BleDirs.BLE_SUBDIR_PATH);
                            BleRequest _ret = sendQueue.peekFirst();

                            if (_ret != null && _ret.value[1] == 0x04 && _ret.value[2] == 0xFFFFFF87) {
                                sendQueue.poll();
                                dataHandler.lastPacket = _ret.value;
                                if (_ret.value[7] == 0) { // 开启测量
                                    if (!dataHandler.busy) {
                                        dataHandler.pendingCount = 1;
                                    }
                                    dataHandler.busy = true;
                                } else if (_ret.value[7] == 1) { // 停止测量

                                    dataHandler.busy = false;
                                }
                            }

                            result.send = dataHandler.lastPacket;

                            dataHandler.dispatchResult(result);
                            // The queue is released only while pendingCount is 1 and the head
                            // request's callback is a SimpleCallbackForwarder.
                            if (dataHandler.pendingCount == 1 && _ret.callback instanceof SimpleCallbackForwarder) {
                                BleLog.e("callback is LiveBleCallback" + dataHandler.pendingCount, BleDirs.BLE_SUBDIR_PATH);
                                sendSuccess = true;
                            }
                            break handle;
                        }
                        // Any other response type ends a running stream.
                        dataHandler.busy = false;
                        dataHandler.pendingCount = 0;


                    } catch (Exception e) {
                        e.printStackTrace();
                        BleLog.e("exception : " + e.getMessage(), BleDirs.BLE_SUBDIR_PATH);

                        result = new HandlerBleDataResult();
                        result.data = e;
                    }

                    BleLog.e("result : " + result.toString(), BleDirs.BLE_SUBDIR_PATH);
                    BleLog.e("result : sendRequset.isEmpty() = " + sendQueue.isEmpty() + " result.hasNext = " + result.hasNext, BleDirs.BLE_SUBDIR_PATH);

                    // hasNext means more frames will follow for this command. The 15 s timeout
                    // restarts, and the request stays parked with sendSuccess false.
                    if (result.hasNext) {
                        BleLog.e("等待手环返回数据..", BleDirs.BLE_SUBDIR_PATH);
                        getInstance().resetTimeout();
                        BleLog.print("false...");
                    } else {

                        if (!sendQueue.isEmpty()) {
                            BleLog.e("from sendRequset.." + sendQueue.size(), BleDirs.BLE_SUBDIR_PATH);

                            // Starts as true, so a head request of 3 bytes or fewer is taken as
                            // matching without comparison.
                            boolean isSameCommand = true;

                            {//判断回复的命令和请求的命令是否是同一条命令
                                BleRequest request = sendQueue.getFirst();
                                dataHandler.callback = request;
                                if (request != null && request.value != null && request.value.length > 3
                                        && tempLength > 3) {
                                    // A reply belongs to the head of sendQueue when its byte 1
                                    // equals the request's byte 1 and its byte 2 is the request's
                                    // byte 2 with the high bit set. A request with 0x07 at byte 2
                                    // is answered by 0x87.
                                    // A file's last packet (flag 7) is raw file data, answered by
                                    // the 0x0A group.
                                    byte sendHex = (byte) ((request.value[2] & 0xFF) | 0x80);
                                    byte reveiveHex = (byte) (tempBuffer[2] & 0xFF);
                                    int sendC = (request.value[1] & 0xFF);
                                    int recevicedC = (tempBuffer[1] & 0xFF);
                                    BleLog.e(
                                            ",send:" + Integer.toHexString(sendHex)
                                                    + ",rev:" + Integer.toHexString(reveiveHex)
                                                    + ",cmdSend=" + sendC
                                                    + ",cmdRev=" + recevicedC, BleDirs.BLE_SUBDIR_PATH);

                                    // Example: a request whose bytes 1 and 2 are 0x02 0x07 matches
                                    // a reply 0x02 0x87, but a request 0x03 0x07 does not. A
                                    // mismatch still sets sendSuccess, yet sendNextRequest returns
                                    // early because the request is still parked, until a match or
                                    // the timeout.
                                    if (sendHex == reveiveHex && sendC == recevicedC || request.flag == 7 && recevicedC == 0x0A) {
                                        isSameCommand = true;
                                    } else {
                                        isSameCommand = false;
                                    }
                                }
                                if (isSameCommand) {
                                    // On a match, the request is removed, and the decoded result,
                                    // with send set to the request's bytes, is delivered to its
                                    // callback on the main thread.
                                    BleRequest _ret = sendQueue.poll();
                                    dataHandler.callback = _ret;
                                    if (_ret != null) {
                                        result.send = _ret.value;
                                        if (_ret.callback != null) {
                                            Callback listener = _ret.callback;
                                            HandlerBleDataResult arg = result;
                                            ConnectManager.runOnMainThread(() -> {
                                                BleCommandSender.notifyCallback(listener, arg);
                                            });
                                        }
                                    }
                                    BleLog.e(dataHandler.callback == null ? "request is null" : dataHandler.callback.toString(), BleDirs.BLE_SUBDIR_PATH);
                                }
                            }
                        }
                        sendSuccess = true;
                    }
                }
            }

            // A released reply clears operationInProgress and cancels a pending delayRunnable. The
            // code below then decides how the next send happens.
            if (sendSuccess) {
                BleLog.log("发送消息成功 ,isDelaySend:" + isDealData + ", 还有[" + taskQueue.size() + "]条消息未发送");
                boolean timerSet = false;

                getInstance().operationInProgress = false;
                MainThreadPoster.handler.removeCallbacks(delayRunnable);
                // A 0x55 0x01 0x1A frame longer than 7 bytes is answered with commandBytes14
                // copied over the start of a 7-byte template, plus a checksum, sent as flag 13
                // with no callback. needWait then holds the queue and delayRunnable sends again
                // after 10 s, except during OtaUpdater.updating, where sending goes on at once.
                if (tempBuffer.length > 7 && tempBuffer[0] == 0x55 && tempBuffer[1] == 0x01 && tempBuffer[2] == 0x1A) { //手表切换到蓝牙串口模式发来的指令
                    byte[] tempData = new byte[]{0x00, 0x00, 0x00, 0x00, 0x02, 0x00, 0x00};
                    System.arraycopy(Commands.commandBytes14, 0, tempData, 0, Commands.commandBytes14.length);
                    BleLog.e("蓝牙速度模式更新回复:" + ByteUtils.toHexString(PacketCodec.appendChecksum(tempData)), "");
                    writeDataDefault(13, PacketCodec.appendChecksum(tempData), null);
                    timerSet = true;
                }
                if (timerSet) {
                    BleLog.e("sendBleSuccess,needWait", BleDirs.BLE_SUBDIR_PATH);
                    //发送完上一条命令之后，延时发送下一条
                    needWait = true;
                    if (OtaUpdater.updating) {
                        BleLog.e("升级过程中收到设备模式切换异常数据，直接继续升级", BleDirs.BLE_SUBDIR_PATH);
                        needWait = false;
                        BleManager.this.sendNextRequest();
                    } else {
                        MainThreadPoster.postDelayed(delayRunnable, 10000);
                    }
                } else {
                    boolean isDisableDat = false;
                    // A 0x55 0x01 0x19 frame is answered with commandBytes13 in the same way. It
                    // also clears needWait and resumes sending at once.
                    if (tempBuffer.length > 7 && tempBuffer[0] == 0x55 && tempBuffer[1] == 0x01 && tempBuffer[2] == 0x19) { //手表切换到蓝牙串口模式发来的指令
                        byte[] tempData = new byte[]{0x00, 0x00, 0x00, 0x00, 0x02, 0x00, 0x00};
                        System.arraycopy(Commands.commandBytes13, 0, tempData, 0, Commands.commandBytes13.length);
                        BleLog.e("蓝牙速度模式设置完成回复:" + ByteUtils.toHexString(PacketCodec.appendChecksum(tempData)), "");
                        writeDataDefault(13, PacketCodec.appendChecksum(tempData), null);
                        isDisableDat = true;
                    }

                    if (isDisableDat) {
                        needWait = false;
                        BleLog.e("sendBleSuccess,releaseWait", BleDirs.BLE_SUBDIR_PATH);
                        sendNextRequest();
                    } else {
                        // While needWait is set, replies do not send the next request.
                        // delayRunnable sends without clearing needWait; only a 0x19 frame,
                        // timeoutRunnable, disconnect or clearTaskQueue reset it.
                        if (!needWait) {
                            sendNextRequest();
                        } else {
                            BleLog.e("sendBleSuccess,需要等待发送", BleDirs.BLE_SUBDIR_PATH);
                        }
                    }
                }
            }
        }

        /**
         * 处理发送队列
         * 1、从发送队列中取出命令
         * 2、是否enable通知，使手环可以回显为通知属性
         * 3、是否读取数据
         * 4、是否向手环发送数据
         * 5、队列为空且服务已就绪时，标记连接成功并开始发送命令
         */
        public final void processRequestQueue() {
            // Issues at most one setup step per call, and that step's completion callback calls
            // back in for the next.
            NotifyRequest request;
            if (requestQueue != null) {
                request = requestQueue.poll();
            } else {
                request = null;
            }

            if (request != null) {
                switch (request.type) {
                    case WRITE: { //写入服务通道
                        BluetoothGattCharacteristic ch = request.characteristic;
                        ch.setValue(request.value);
                        writeCharacteristic(ch);
                    }
                    break;
                    case READ: { //读取蓝牙数据
                        BluetoothGattCharacteristic ch = request.characteristic;
                        // A READ step is skipped without logging when gatt is missing or the
                        // characteristic lacks PROPERTY_READ.
                        if (BleManager.this.gatt != null && ch != null
                                && (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                            BleLog.e("Reading characteristic " + ch.getUuid(), BleDirs.LOG_DIR);
                            BleLog.e("gatt.readCharacteristic(" + ch.getUuid() + ")", BleDirs.LOG_DIR);
                            BleManager.this.gatt.readCharacteristic(ch);
                        }
                    }
                    break;
                    case ENABLE_NOTIFICATIONS: {
                        enableNotifications(request.characteristic, true);
                    }
                    break;
                    case ENABLE_INDICATIONS: {
                        enableIndications(request.characteristic, true);
                    }
                    break;
                    case DIS_ENABLE_NOTIFICATIONS: {
                        enableNotifications(request.characteristic, false);
                    }
                    break;
                    case DIS_ENABLE_INDICATIONS: {
                        enableIndications(request.characteristic, false);
                    }
                    break;
                    default:
                        break;
                }
            } else if (servicesReady) {
                servicesReady = false;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // gatt is read when the task runs, so listeners get whatever connection is
                        // current at that moment.
                        BluetoothGatt gatt = BleManager.this.gatt;
                        BleLog.e("蓝牙连接成功，总用时 = " + ((System.currentTimeMillis() - connectStartTime) / 1000), BleDirs.LOG_DIR);
                        connectState = 2;
                        mainHandler.post(() -> notifyGattReady(gatt));
                        BleManager.this.operationInProgress = false;
                        sendNextRequest();
                    }
                }, 0);

            }
        }


    }

    /**
     * A setup step for GattCallback.requestQueue. The only constructor leaves value null, which
     * suits steps that carry no data, such as subscriptions.
     */
    public static final class NotifyRequest {
        public final Type type;
        public final BluetoothGattCharacteristic characteristic;
        public final byte[] value;

        /**
         * processRequestQueue maps these to writeCharacteristic, readCharacteristic, and the
         * enable or disable forms of enableNotifications and enableIndications.
         */
        public enum Type {
            WRITE,
            READ,
            ENABLE_NOTIFICATIONS,
            ENABLE_INDICATIONS,
            DIS_ENABLE_NOTIFICATIONS,
            DIS_ENABLE_INDICATIONS
        }

        public NotifyRequest(Type type, BluetoothGattCharacteristic characteristic) {
            this.type = type;
            this.characteristic = characteristic;
            this.value = null;
        }


    }


}

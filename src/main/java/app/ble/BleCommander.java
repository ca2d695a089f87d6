package app.ble;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;

import com.teldazo.bean.BleDevice;
import com.teldazo.bean.Fun;
import com.teldazo.bean.LongSit;
import com.teldazo.bean.MsgState;
import com.teldazo.bean.ScreenInfo;
import com.teldazo.bean.Unit;
import com.teldazo.bean.UserBean;
import com.teldazo.bean.Weather;
import com.teldazo.ble.BleManager;
import com.teldazo.ble.BleScanManager;
import com.teldazo.ble.HandlerBleDataResult;
import com.xj.inxfit.db.DeviceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ble.callback.Callback;
import app.ble.callback.ChainedCallbackForwarder;
import app.ble.callback.ConnectionListener;
import app.ble.callback.EmptyListener;
import app.ble.callback.ProgressListener;
import app.ble.callback.SessionController;
import app.ble.callback.SimpleCallbackForwarder;
import app.ble.callback.SportListener;
import app.ble.callback.ValueListener;
import app.ble.log.BleLog;
import app.ble.protocol.Commands;
import app.ble.protocol.PacketCodec;
import app.ble.util.ByteUtils;
import app.ble.util.StringUtil;
import app.ble2.BleReconnectManager;
import g.p.a.image.BitmapConverter;

/**
 * Facade of the watch BLE layer: every command the app sends goes out through here onto
 * BleManager's queue, and its reply (a HandlerBleDataResult) comes back to the given Callback.
 * Listener lists here are filled by the app and walked by the reply parsers.
 */
public class BleCommander {
    /**
     * Whether the BLE layer reconnects on its own; the app passes false, ConnectManage does the
     * reconnecting.
     */
    public static boolean autoReconnect;

    /** Seconds a command waits for its reply. */
    public static int timeout = 5;
    /** Seconds a data-sync request waits for its (longer) reply. */
    public static int commandTimeout = 10;

    /** Phone music/volume changes are forwarded to the watch while these are on. */
    public static boolean musicReceiverEnabled;
    public static boolean volumeReceiverEnabled;

    /** Control of the running log/statistics transfer session, if any. */
    public static SessionController mainListener;
    /** Receivers of the events the watch starts itself (sport, call, find phone, dial progress…). */
    public static final List<SportListener> dataListeners = new CopyOnWriteArrayList<>();
    /** Receivers of the watch's answer to a bind request (0x01/0x44). */
    public static final List<ProgressListener> connectListeners = new CopyOnWriteArrayList<>();
    /** Receivers of the Bluetooth speed-mode changes the watch reports. */
    public static final List<ValueListener> deviceListeners = new CopyOnWriteArrayList<>();
    /** Handler set by ConnectManage; the music request of the watch is answered only while set. */
    public static EmptyListener callbackHandler;

    /**
     * Prepares the BLE layer: keeps the application context it works on and the reconnect choice,
     * and sets up the music control (watch commands to the player, phone volume to the watch).
     */
    public static void init(Context context, boolean autoReconnect) {
        AppContext.instance.context = context.getApplicationContext();
        BleCommander.autoReconnect = autoReconnect;
        BleReconnectManager.getInstance().autoReconnect = autoReconnect;
        VolumeController.instance.context = AppContext.instance.context;
        VolumeController.instance.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        addDataListener(VolumeController.instance.stateListener);
        AppContext.instance.context.registerReceiver(new MusicVolumeReceiver(),
                new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    // ---- connection ----

    public static void connect(BleDevice device) {
        BleManager.getInstance().connect(device);
    }

    /** Connects, allowing up to maxTries attempts of the reconnect helper. */
    public static void connectDevice(BleDevice device, int maxTries) {
        BleManager.getInstance().connectionHelper.maxConnectCount = maxTries;
        BleManager.getInstance().connectionHelper.connectFailCount = 0;
        connect(device);
    }

    public static void disConnect() {
        BleManager.getInstance().disconnectBluetooth();
        BleManager.getInstance().disconnect();
    }

    public static void disableReconnect() {
        BleManager.getInstance().setAutoReconnect(false);
    }

    public static boolean hasBoundDevice() {
        return DeviceImpl.INSTANCE.getLatest() != null;
    }

    public static void addBleListener(ConnectionListener listener) {
        if (listener != null && !BleManager.getInstance().listeners.contains(listener)) {
            BleManager.getInstance().listeners.add(listener);
        }
    }

    public static void removeBleListener(ConnectionListener listener) {
        BleManager.getInstance().listeners.remove(listener);
    }

    public static void addDataListener(SportListener listener) {
        if (listener != null && !dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    /** Registers a listener of watch events, such as the dial install progress. */
    public static void addCallback(SportListener listener) {
        addDataListener(listener);
    }

    // ---- scanning ----

    public static void addScanDeviceListener(BleScanManager.ScanListener listener) {
        BleScanManager.INSTANCE.addListener(listener);
    }

    public static void removeScanDeviceListener(BleScanManager.ScanListener listener) {
        BleScanManager.INSTANCE.removeListener(listener);
    }

    public static void startScanDevices() {
        BleScanManager.INSTANCE.setScanning(true);
    }

    // ---- sending ----

    /**
     * True when a watch is connected; otherwise the callback (if any) gets -1 and nothing should
     * be sent.
     */
    public static boolean checkConnected(Callback callback) {
        if (BleManager.getInstance().isConnected()) {
            return true;
        }
        if (callback != null) {
            callback.complete(-1, HandlerBleDataResult.message("device not connected"));
        }
        return false;
    }

    public static boolean checkReady(Callback callback) {
        return checkConnected(callback);
    }

    public static boolean checkConnection(Callback callback) {
        return checkConnected(callback);
    }

    public static boolean canSend(Callback callback) {
        return checkConnected(callback);
    }

    /** Connected and the long-sit times are real clock times. */
    public static boolean checkDataValid(LongSit longSit, Callback callback) {
        if (!checkConnected(callback)) {
            return false;
        }
        if (longSit == null || longSit.startH < 0 || longSit.startH > 23 || longSit.endH < 0 || longSit.endH > 23
                || longSit.startM < 0 || longSit.startM > 59 || longSit.endM < 0 || longSit.endM > 59) {
            if (callback != null) {
                callback.complete(-1, HandlerBleDataResult.message("invalid data"));
            }
            return false;
        }
        return true;
    }

    /** Queues a finished packet; flag tells BleManager how the reply is awaited. */
    public static void sendData(int flag, byte[] packet, int timeoutSec, Callback callback) {
        BleManager.getInstance().writeData(flag, packet, timeoutSec, callback);
    }

    public static void sendCommand(int flag, byte[] packet, Callback callback) {
        sendData(flag, packet, timeout, callback);
    }

    public static void sendCommand(byte[] packet, Callback callback) {
        sendData(0, packet, timeout, callback);
    }

    public static void sendBytes(byte[] packet, Callback callback) {
        sendData(0, packet, timeout, callback);
    }

    public static void send(byte[] packet, Callback callback) {
        sendBytes(packet, callback);
    }

    /** Sends header plus fields (see PacketCodec.buildPacket) when connected. */
    private static void request(byte[] header, Callback callback, Object... fields) {
        if (checkConnected(callback)) {
            sendBytes(PacketCodec.buildPacket(header, fields), callback);
        }
    }

    /** Text of the arguments for the log, comma separated. */
    public static String joinArgs(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(args[i]);
        }
        return sb.toString();
    }

    // ---- device information (group 0x01) ----

    public static void getVersionInfo(Callback callback) {
        request(Commands.CMD_01_02, callback);
    }

    /** Battery level and charging state. */
    public static void getPower(Callback callback) {
        request(Commands.CMD_01_03, callback);
    }

    /** Asks the watch to bind to this user; its answer also reaches connectListeners. */
    public static void bindDevice(String userId, Callback callback) {
        request(Commands.CMD_01_04, callback, StringUtil.toBytes(userId));
    }

    /** Bind relation (BindState). */
    public static void getBindState(Callback callback) {
        request(Commands.CMD_01_0C, callback);
    }

    /** Device id (text). */
    public static void getDeviceId(Callback callback) {
        request(Commands.CMD_01_10, callback);
    }

    /** OTA state (OTAState). */
    public static void getOtaState(Callback callback) {
        request(Commands.CMD_01_14, callback);
    }

    /** Function table (WatchFunctionList). */
    public static void getDeviceStatus(Callback callback) {
        request(Commands.CMD_01_18, callback);
    }

    // ---- settings (group 0x02: a set id, read with 0x40 added) ----

    public static void setTime(int timeZone, int timeFormat, Callback callback) {
        Calendar c = Calendar.getInstance();
        // Calendar weeks start on Sunday = 1; the watch counts Monday = 1 … Sunday = 7.
        int week = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        request(Commands.CMD_02_01, callback, c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND), week, timeFormat, timeZone);
    }

    public static void setUserInfo(UserBean user, Callback callback) {
        byte[] name = StringUtil.toBytes(user.userName);
        request(Commands.CMD_02_03, callback, user.gender, user.age, user.height, user.weight, user.phone,
                user.os, name.length, name);
    }

    public static void setDialplate(int dialId, Callback callback) {
        request(Commands.CMD_02_05, callback, ByteUtils.intToBytes(dialId, 4));
    }

    /** Goal of one type (1 steps, 2 calories, 3 distance, 4 duration). */
    public static void setTarget(int type, int value, Callback callback) {
        request(Commands.CMD_02_09, callback, type, ByteUtils.intToBytes(value, 4));
    }

    public static void setDistanceUnit(Unit unit, Callback callback) {
        request(Commands.CMD_02_0D, callback, unit.lengthUnit, unit.heightUnit, unit.weightUnit, unit.tempUnit);
    }

    public static void getDistanceUnit(Callback callback) {
        request(Commands.CMD_02_4D, callback);
    }

    public static void setLanguage(int language, Callback callback) {
        request(Commands.CMD_02_0F, callback, language);
    }

    /** Languages the watch supports (Language). */
    public static void getSupportLanguage(Callback callback) {
        request(Commands.CMD_02_10, callback);
    }

    public static void getScreenLight(Callback callback) {
        request(Commands.CMD_02_57, callback);
    }

    public static void setFunctions(Fun functions, Callback callback) {
        request(Commands.CMD_02_1A, callback, functions.weather, functions.findphone, functions.womanhealth,
                functions.musicControl, functions.findDevice);
    }

    /** Function switches (Fun). */
    public static void readFunctions(Callback callback) {
        request(Commands.CMD_02_5A, callback);
    }

    public static void getDeviceState(Callback callback) {
        readFunctions(callback);
    }

    /**
     * Sets one function switch, numbered as the fields of Fun (1 weather, 2 find phone, 3 women's
     * health, 4 music control, 5 find device): reads the switches, changes that one, writes them
     * back.
     */
    public static void setSpecialSetting(final int type, final int value, final Callback callback) {
        readFunctions((code, data) -> {
            if (code != 0 || !(data instanceof HandlerBleDataResult)
                    || !(((HandlerBleDataResult) data).data instanceof Fun)) {
                if (callback != null) {
                    callback.complete(code == 0 ? -1 : code, data);
                }
                return;
            }
            Fun functions = (Fun) ((HandlerBleDataResult) data).data;
            switch (type) {
                case 1:
                    functions.weather = value;
                    break;
                case 2:
                    functions.findphone = value;
                    break;
                case 3:
                    functions.womanhealth = value;
                    break;
                case 4:
                    functions.musicControl = value;
                    break;
                case 5:
                    functions.findDevice = value;
                    break;
            }
            setFunctions(functions, callback);
        });
    }

    // ---- reminders (group 0x05) ----

    public static void getNoDisturb(Callback callback) {
        request(Commands.CMD_05_42, callback);
    }

    /** Message switches: one bit per source (as the 0xC5 read reply), total switch in byte 12. */
    public static void setMsgState(MsgState s, Callback callback) {
        int b0 = bits(s.linkedin, s.twitter, s.messenger, s.whatsapp, s.wechat, s.qq, s.msg, s.call);
        int b1 = bits(s.viber, s.calenddar, s.email, s.dingding, s.wechat2, s.line, s.facebook, s.instargram);
        int b2 = bits(s.gmail, s.tiktok, s.pinterest, s.youtube, s.snapchat, s.tumblr, s.kakaotalk, s.skype);
        int b3 = bits(false, false, false, false, false, false, false, s.other);
        request(Commands.CMD_05_05, callback, b0, b1, b2, b3, 0, s.totalSwitch ? 0x80 : 0);
    }

    private static int bits(boolean... flags) {
        int value = 0;
        for (boolean flag : flags) {
            value = (value << 1) | (flag ? 1 : 0);
        }
        return value;
    }

    /** One reminder switch by message type (25 is the incoming call reminder). */
    public static void setRemindSettings(int type, int state, Callback callback) {
        request(Commands.CMD_05_08, callback, type, state);
    }

    // ---- music (group 0x03) ----

    public static void setMusicTitle(String title, int volume, int playState, Callback callback) {
        byte[] text = StringUtil.toBytes(title);
        if (checkConnected(callback)) {
            sendCommand(8, PacketCodec.buildPacket(Commands.CMD_03_0D, playState, volume, text.length, text), callback);
        }
    }

    /** Play state and volume, in the layout of the answer to the watch's music request. */
    public static void setWakeSettings(int volume, int playState, Callback callback) {
        if (checkConnected(callback)) {
            sendCommand(8, PacketCodec.buildPacket(Commands.MUSIC_HEADER, playState, volume), callback);
        }
    }

    public static void sendRealtimeControl(int type, int value, Callback callback) {
        request(Commands.CMD_03_09, callback, type, value);
    }

    // ---- health data (group 0x04) ----

    private static final byte[] REALTIME_HEADER = new byte[]{(byte) 85, (byte) 4, (byte) 0x87};

    /**
     * Starts (action 0) or stops (1) live values of a type (2 steps, 3 heart rate); the replies
     * keep coming to the callback while running (BleManager keeps a SimpleCallbackForwarder as
     * the live listener).
     */
    public static void getRealtimeData(int action, int type, Callback callback) {
        if (checkConnected(callback)) {
            sendBytes(PacketCodec.buildPacket(REALTIME_HEADER, action, type), new SimpleCallbackForwarder(callback));
        }
    }

    /** Today's steps: the count request of type 1, then the step data. */
    public static void getTodayStep(Callback callback) {
        if (!checkConnected(callback)) {
            return;
        }
        synchronized (BleManager.getInstance()) {
            sendData(0, PacketCodec.buildSimplePacket(1), commandTimeout, null);
            sendData(0, PacketCodec.buildShortPacket(Commands.CMD_04_02), commandTimeout, new ChainedCallbackForwarder(callback));
        }
    }

    /** Erases synced data of a type on the watch (1 steps, 2 sleep, 3 HR, 5 sport, 6/12 SpO2, 9 HR v2). */
    public static void clearData(int type, Callback callback) {
        request(Commands.CMD_04_41, callback, type);
    }

    public static void setWeather(Weather weather, Callback callback) {
        byte[] place = StringUtil.toBytes(weather.location);
        int[] days = new int[weather.items.size() * 3];
        for (int i = 0; i < weather.items.size(); i++) {
            Weather.DayItem day = weather.items.get(i);
            days[i * 3] = day.maxTemp;
            days[i * 3 + 1] = day.minTemp;
            days[i * 3 + 2] = day.weatherType;
        }
        request(Commands.CMD_04_0D, callback, weather.state, weather.temp, weather.maxTemp, weather.minTemp,
                weather.weatherType, weather.items.size(), days, place.length, place);
    }

    /** Weather with the hourly lists, for watches with 24-hour weather. */
    public static void setWeather24(Weather weather, Callback callback) {
        int hours = weather.temp24 == null ? 0 : Math.min(24, weather.temp24.length);
        int[] hourly = new int[hours * 2];
        for (int i = 0; i < hours; i++) {
            hourly[i * 2] = (int) weather.temp24[i];
            hourly[i * 2 + 1] = weather.weatherType24 != null && i < weather.weatherType24.length ? weather.weatherType24[i] : 0;
        }
        int[] days = new int[weather.items.size() * 3];
        for (int i = 0; i < weather.items.size(); i++) {
            Weather.DayItem day = weather.items.get(i);
            days[i * 3] = day.maxTemp;
            days[i * 3 + 1] = day.minTemp;
            days[i * 3 + 2] = day.weatherType;
        }
        byte[] place = StringUtil.toBytes(weather.location);
        request(Commands.CMD_04_16, callback, weather.state, weather.weatherStartHour, weather.maxTemp, weather.minTemp,
                weather.items.size(), days, hours, hourly, place.length, place);
    }

    // ---- factory group (0x06) ----

    /** Power command of the watch: 1 restarts it. */
    public static void sendPayload(int action, Callback callback) {
        request(new byte[]{(byte) 85, (byte) 6, (byte) 2}, callback, action);
    }

    // ---- files ----

    /** Firmware update: the file goes to the watch through OtaUpdater; progress arrives as -1. */
    public static void updateOTA(String fileName, Callback callback) {
        // OtaCallback reads progress as -1; the updater reports it as 1
        OtaUpdater.getInstance().sendFile(new File(fileName), 1, (code, data) -> callback.complete(code == 1 ? -1 : code, data));
    }

    /** Resource files the watch misses, reported to a progress listener. */
    public static void sendXModem(String fileName, final g.p.a.callback.ProgressListener listener) {
        OtaUpdater.getInstance().sendFile(new File(fileName), 2, (code, data) -> {
            if (code == 1) {
                Object value = data instanceof HandlerBleDataResult ? ((HandlerBleDataResult) data).data : null;
                listener.onProgress(value instanceof Integer ? (Integer) value : 0);
            } else if (code == 0) {
                listener.onComplete();
            } else {
                listener.onFailure(code);
            }
        });
    }

    /**
     * Writes the picture at imagePath, scaled to the watch screen, as an RGB565 dial file (size
     * header, then pixels) under filesDir/dial/ and returns its path; "" when it cannot be made.
     */
    public static String createDialFile(Context context, String imagePath, String name, ScreenInfo screenInfo) {
        Bitmap source = BitmapFactory.decodeFile(imagePath);
        if (source == null) {
            return "";
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, screenInfo.width, screenInfo.height, true);
        byte[] data = BitmapConverter.convertToRgb565(scaled, screenInfo.width, screenInfo.height);
        File dir = new File(context.getFilesDir() + "/dial/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, (name == null || name.isEmpty() ? "wallpaper" : name) + ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            BleLog.e("createDialFile: " + e.getMessage(), BleDirs.LOG_DIR);
            return "";
        }
        return file.getAbsolutePath();
    }
}

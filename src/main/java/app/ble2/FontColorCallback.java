/*
 * Handles command group 0x04, the device's data-sync traffic. This covers a sync reply that
 * announces how many records follow, per-type sync packets, real-time step and heart-rate
 * readings, and log chunks. decode switches on packetType; for sync types it points a long-lived
 * parser at the fresh result, passes the syncCount from the last -127 reply as totalLength, and
 * hands over the packet. So a -127 reply has to be decoded before the data packets it counts. Log
 * chunks lose a session flag byte on the first packet, tracked by the static firstPacket, and are
 * then hex-encoded and written by writeLog to a listener, logcat and a daily file.
 */
package app.ble2;

import android.util.Log;

import com.teldazo.bean.RealTimeHr;
import com.teldazo.bean.RealTimeSport;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleCommander;
import app.ble.BleDirs;
import app.ble.callback.SessionController;
import app.ble.log.BleLog;
import app.ble.log.LogHeader;
import app.ble.util.ByteUtils;
import app.ble.util.StringUtil;
import app.text.TextBuilders;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class FontColorCallback extends BaseDataHandler {
    /**
     * Static, so shared by every instance: true means the next type-17 packet starts with a flag
     * byte. This class only ever sets it to false.
     */
    public static boolean firstPacket = true;
    public static final byte[] PAD_BYTES = new byte[]{(byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE};
    public static final byte[] MAGIC_BYTES = new byte[]{0x58, 0x4A, 0x53, 0x50};
    /**
     * Record count from the last -127 reply, given to each sync parser as totalLength; it stays 0
     * until such a reply arrives.
     */
    public int syncCount;
    public int syncState;
    public int sessionId;          // flag byte with its first bit cleared
    public int sessionFlag;        // first bit of flag byte
    /**
     * These parsers are built with whatever result holds during field initialisation; decode
     * rebinds result on a parser before each use, so that initial value is not what they fill.
     */
    public SleepDataParser sleepHandler = new SleepDataParser(result);
    public BloodOxygenParser bloodOxygenHandler = new BloodOxygenParser(result);
    public HeartRateParser heartRateHandler = new HeartRateParser(result);
    public BloodOxygenV2Parser bloodOxygenV2Handler = new BloodOxygenV2Parser(result);
    public BloodPressureParser bloodPressureHandler;
    public SportDataParser fullDayStepHandler;
    public PressureDataParser pressureHandler;
    public ActivityDataParser motionHandler;
    public GpsTestParser dataHandler;
    public HeartRateV2Parser heartRateV2Handler;
    public FrameReceiver fileDataHandler;

    public FontColorCallback(BaseDataHandler handler) {
        super(handler);
        new ArrayList<>();
        bloodPressureHandler = new BloodPressureParser(result);
        fullDayStepHandler = new SportDataParser(result);
        pressureHandler = new PressureDataParser(result);
        motionHandler = new ActivityDataParser(result);
        dataHandler = new GpsTestParser(result);
        heartRateV2Handler = new HeartRateV2Parser(result);
        fileDataHandler = new FrameReceiver(result);
    }

    @Override
    public boolean isSupported() {
        return groupId == 0x04;
    }

    @Override
    public HandlerBleDataResult decode(byte[] value) {
        // A new result per packet; each parser case below must assign it to its parser before
        // onPacket, or the parser would write into the previous packet's result.
        result = new HandlerBleDataResult();
        switch (packetType) {
            case 17://埋点统计数据同步
                result.responseType = 139;
                byte[] dst;
                boolean isFirst = firstPacket;
                if (firstPacket) {
                    // Element 0 of the bit array is saved as sessionFlag and then cleared, so
                    // bitsToInt builds sessionId from the remaining seven bits.
                    byte flagByte = rawData[7];
                    byte[] bits = ByteUtils.toBits(flagByte);
                    sessionFlag = bits[0];
                    bits[0] = 0;
                    sessionId = ByteUtils.bitsToInt(bits);
                    // copyOfRange excludes its end index, so the payload runs from index 8 to the
                    // second-last byte and the last byte is dropped; a 12-byte first packet yields
                    // indices 8 to 10, three bytes.
                    dst = Arrays.copyOfRange(rawData, 8, rawData.length - 1);
                    firstPacket = false;
                } else {
                    firstPacket = false;
                    // Later packets have no flag byte, so their payload starts at index 7, and
                    // they reuse the sessionFlag captured from the first packet.
                    dst = Arrays.copyOfRange(rawData, 7, rawData.length - 1);
                }
                String text = StringUtil.toHexString(dst);
                // sessionFlag picks the file format in writeLog: 0 appends the hex text as is, any
                // other value wraps it in a timestamp and a line separator.
                writeLog(sessionFlag, text);
                // Index 7 is the flag byte only on a first packet, so only there does a zero
                // flag byte cancel the session.
                byte state = rawData[7];
                if (isFirst && state == 0) {
                    SessionController mainListener = BleCommander.mainListener;
                    if (mainListener != null) mainListener.cancel();
                }
                BleLog.info("埋点统计数据同步....", BleDirs.DEFAULT_DIR);
                break;
            case 21:
                result.responseType = 139;
                fileDataHandler.result = result;
                // The whole packet value goes to the frame receiver; unlike the sync parsers, no
                // totalLength is set.
                fileDataHandler.onPacket(value);
                break;
            case 11://充电电流读取同步
                BleLog.info("充电电流读取同步....", BleDirs.DEFAULT_DIR);
                break;
            case 14://gps传感器测试数据同步
                BleLog.info("GPS传感器测试同步....", BleDirs.DEFAULT_DIR);
                break;
            case -126://全天步数、卡路里、运动距离数据同步
                fullDayStepHandler.result = result;
                // totalLength comes from the last -127 reply; the same rebind-then-feed pattern
                // repeats for each sync parser below.
                fullDayStepHandler.totalLength = syncCount;
                fullDayStepHandler.onPacket(value);
                BleLog.info("全天步数、卡路里、运动距离数据同步....", BleDirs.DEFAULT_DIR);
                break;
            case -125://睡眠数据同步
                sleepHandler.result = result;
                sleepHandler.totalLength = syncCount;
                sleepHandler.onPacket(value);
                BleLog.info("睡眠数据同步....", BleDirs.DEFAULT_DIR);
                break;
            case -123://血压数据同步
                bloodPressureHandler.result = result;
                bloodPressureHandler.totalLength = syncCount;
                bloodPressureHandler.onPacket(value);
                BleLog.info("血压数据同步....", BleDirs.DEFAULT_DIR);
                break;
            case -122://运动数据同步
                motionHandler.result = result;
                motionHandler.totalLength = syncCount;
                motionHandler.onPacket(value);
                BleLog.info("运动数据同步....", BleDirs.DEFAULT_DIR);
                break;
            case -121://实时数据同步
                // The real-time subtype sits at index 7; subtypes other than 0x02 and 0x03 still
                // set responseType but leave result.data unset.
                byte type = rawData[7];
                BleLog.debug("数据类型:" + type);
                result.responseType = 135;
                switch (type) {
                    case 0x02://实时步数+热量+距离
                        RealTimeSport realTimeSport = new RealTimeSport();
                        byte[] dst0 = new byte[4];
                        // Step, distance and calorie are consecutive four-byte values at indices
                        // 8, 12 and 16; dst0 is overwritten whole each time.
                        System.arraycopy(rawData, 8, dst0, 0, 4);
                        realTimeSport.step = ByteUtils.bytesToInt(dst0);
                        System.arraycopy(rawData, 8 + 4, dst0, 0, 4);
                        realTimeSport.distance = ByteUtils.bytesToInt(dst0);
                        System.arraycopy(rawData, 8 + 8, dst0, 0, 4);
                        realTimeSport.calorie = ByteUtils.bytesToInt(dst0);
                        result.data = realTimeSport;
                        break;
                    case 0x03:
                        //实时心率
                        RealTimeHr realTimeHr = new RealTimeHr();
                        realTimeHr.hr = ByteUtils.byteToInt(rawData[8]);
                        // Masking with 0xFF reads these bytes unsigned, so 0xC8 becomes 200 rather
                        // than -56.
                        realTimeHr.ssValue = rawData[9] & 0xFF;
                        realTimeHr.fzValue = rawData[10] & 0xFF;
                        realTimeHr.obValue = rawData[11] & 0xFF;
                        result.data = realTimeHr;
                        break;
                }
                BleLog.info("实时数据同步....", BleDirs.DEFAULT_DIR);
                break;
            case -120://投屏数据同步
                BleLog.info("投屏数据同步....", BleDirs.DEFAULT_DIR);
                break;
            case -116://Sensor数据传输同步
                BleLog.info("Sensor数据传输同步....", BleDirs.DEFAULT_DIR);
                break;
            case -114://gps传感器测试数据同步
                dataHandler.result = result;
                // Unlike the other sync cases, this parser gets a fixed totalLength of 2 and
                // rawData instead of value.
                dataHandler.totalLength = 2;
                dataHandler.onPacket(rawData);
                break;
            case -113://压力同步
                pressureHandler.result = result;
                pressureHandler.totalLength = syncCount;
                pressureHandler.onPacket(value);
                BleLog.info("压力数据同步....", BleDirs.DEFAULT_DIR);
                break;
            case -124://心率同步
            case -110://心率同步
                heartRateHandler.result = result;
                // -124 and -110 share one parser, and hasSeconds is set on every call, so a -110
                // packet does not leave it true for a later -124 packet.
                heartRateHandler.hasSeconds = packetType == -110;
                heartRateHandler.totalLength = syncCount;
                heartRateHandler.onPacket(value);
                BleLog.info("心率数据同步....", BleDirs.DEFAULT_DIR);
                break;
            case -112://血氧同步
                bloodOxygenHandler.result = result;
                bloodOxygenHandler.totalLength = syncCount;
                bloodOxygenHandler.onPacket(value);
                BleLog.info("血氧数据同步....", BleDirs.DEFAULT_DIR);
                break;
            case -109://心率v2同步
                heartRateV2Handler.result = result;
                heartRateV2Handler.totalLength = syncCount;
                heartRateV2Handler.onPacket(value);
                BleLog.info("心率数据v2同步....", BleDirs.DEFAULT_DIR);
                break;
            case -108://血氧v2同步
                bloodOxygenV2Handler.result = result;
                bloodOxygenV2Handler.totalLength = syncCount;
                bloodOxygenV2Handler.onPacket(value);
                BleLog.info("血氧v2同步....", BleDirs.DEFAULT_DIR);
                break;
            case -127://同步数据指令回复
                // The count is two bytes at indices 7 and 8, combined by ByteUtils.bytesToInt, and
                // the state is byte 9 read unsigned; syncCount is kept for the data packets that
                // follow.
                syncCount = ByteUtils.bytesToInt(new byte[]{rawData[7], rawData[8]});
                syncState = rawData[9] & 0xFF;
                result.data = syncState;
                BleLog.info("同步数据指令回复", BleDirs.DEFAULT_DIR);
                break;

            case -118://日志数据同步
                result.responseType = 139;
                BleLog.info("日志数据同步....", BleDirs.DEFAULT_DIR);
                break;
            case -63://数据擦除指令同步
                BleLog.info("数据擦除指令同步....", BleDirs.DEFAULT_DIR);
                break;
        }
        return result;
    }

    private void writeLog(int flag, String data) {
        // The listener gets every chunk even when logging is off; logcat output also needs
        // enabled, and the file additionally needs fileEnabled.
        if (BleLog.listener != null) {
            BleLog.listener.onLog(data);
        }
        if (!BleLog.enabled) {
            return;
        }
        Log.i(BleLog.TAG, data);//输出到logcat
        if (!BleLog.fileEnabled) return;

        //将日志保存到文件中
        LogHeader logHeader = new LogHeader();
        String logPath = BleLog.buildLogPath(BleDirs.LOG_DIR);
        // The file is named yyyyMMdd_log.txt from the current date in the default locale, so all
        // chunks written on one day share a file.
        String fileName = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + "_log.txt";

        String filePath = TextBuilders.appendStrings(TextBuilders.newBuilderFrom(logPath), File.separator, fileName);
        // It starts true so that an existing file passes the check; only a false return from
        // createNewFile stops the write.
        boolean isCreated = true;
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                isCreated = file.createNewFile();
            } catch (IOException e) {
                BleLog.error(e.toString());
            }
        }

        if (!isCreated) {
            BleLog.error("create log file failed!");
            return;
        }

        // 文件存在开始写入文件
        String log;
        StringBuilder log1 = new StringBuilder();
        if (flag == 0x00) {
            log = log1.append(data).toString();
        } else {
            log = log1.append("[").append(logHeader.timestamp()).append("]").append(data).append(LogHeader.LINE_SEP).toString();
        }
        BufferedWriter writer = null;
        try {
            //BufferedWriter(Writer out)   Writer 字符输出流
            //FileWriter(File file, boolean append) 根据给定的 File 对象和 append 参数构造 FileWriter 对象。
            //参数1 put 的数据保存的文件 参数2 如果为true将数据添加到原内容后面，默认false 会覆盖之前数据
            writer = new BufferedWriter(new FileWriter(file, true));
            writer.write(log);
        } catch (Exception e) {
            BleLog.error(e.toString());
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                BleLog.error(e.toString());
            }
        }
    }

}

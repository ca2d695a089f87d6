/*
 * Turns each raw packet collected by the receiver into one HealthActivity and stores the resulting
 * list in result.data. A packet is a 4-byte marker, two protocol-version bytes and a 4-byte
 * length, followed by records that each start with a one-byte key. onComplete keeps calling
 * parseRecord, which switches on that key and hands off to a block parser or reads a fixed-size
 * field inline. Every parser moves the shared dataOffset cursor past its key and payload, so the
 * next call starts at the next key. Several block parsers read startTime or endTime, so records 3
 * and 4 must come before those blocks in a packet.
 */
package app.ble2;

import com.teldazo.bean.HealthActivity;
import com.teldazo.ble.BleManager;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleDirs;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;
import app.util.ConnectManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Parses records from the packet list passed to onComplete, using the dataOffset cursor shared by
 * all parse methods, so one instance must not parse two packets at once.
 */
public class ActivityDataParser extends BaseDataReceiver {
    /**
     * Read position within the current packet. onComplete resets it to 0 for each packet, and
     * every parse method starts at the key byte and leaves the cursor on the byte after its
     * payload.
     */
    public int dataOffset = 0;
    /**
     * Used only to print parsed epoch-second timestamps in log lines.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ActivityDataParser(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void onComplete(List<byte[]> results) {
        List<HealthActivity> list = new ArrayList<>();
        // The list is attached before parsing starts, so activities already added stay visible
        // even if a later packet stops early.
        result.data = list;
        byte[] data;
        for (int i = 0, j = results.size(); i < j; i++) {
            data = results.get(i);
            byte[] tmp = new byte[4];
            // Each packet is parsed from its own offset 0, because the cursor still points past
            // the end of the previous packet.
            dataOffset = 0;
            HealthActivity activity = new HealthActivity();
            // The activity is added before any record is read, so a packet that fails at once
            // still yields an entry with only its default fields.
            list.add(activity);
            System.arraycopy(data, dataOffset, tmp, 0, 4);
            dataOffset += 4;
            // A mismatched marker is only not logged: parsing goes on in either case, and the
            // cursor always moves past these 4 bytes.
            if (Arrays.equals(tmp, FontColorCallback.MAGIC_BYTES)) {
                BleLog.log("运动数据开始标识...");
            }
            // Two version bytes are appended in evaluation order, first one then the other, so
            // bytes 1 and 3 log as "1.3".
            BleLog.write(new StringBuilder().append("协议版本:").append(data[dataOffset++]).append(".").append(data[dataOffset++]).toString(), BleDirs.DEFAULT_DIR);
            tmp = new byte[4];
            System.arraycopy(data, dataOffset, tmp, 0, 4);
            // The declared length is logged only. The record loop is bounded by data.length
            // instead.
            BleLog.write("length:" + ByteUtils.bytesToInt(tmp), BleDirs.DEFAULT_DIR);
            dataOffset += 4;
            // Runs until the cursor reaches the end of the packet, a record makes no progress, or
            // a record throws.
            while (dataOffset < data.length) {
                try {
                    int lastDataOffset = dataOffset;
                    parseRecord(data, activity);
                    BleLog.write("lastDataOffset:" + lastDataOffset + ",dataOffset:" + dataOffset + ",总长度:" + data.length, BleDirs.BLE_DIR);
                    // The cursor stays put when parseRecord sees a key that neither of its
                    // switches handles. Without this check such a key would loop forever.
                    if (lastDataOffset == dataOffset)
                        break;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    break;
                }
            }
        }
        result.hasNext = false;
        if (timedOut) {
            BleManager.getInstance();
        }
    }

    /**
     * Reads one record at dataOffset. Block keys with the high bit set go to the first switch, and
     * keys 0 to 22 to the second. A key in neither switch leaves the cursor unchanged.
     */
    public final void parseRecord(byte[] data, HealthActivity activity) {
        // Masking with 0xff makes negative key bytes print as 80 to 8e in hex instead of as
        // sign-extended values.
        BleLog.write(new StringBuilder().append("key:").append(Integer.toHexString(data[dataOffset] & 0xff)).toString(), BleDirs.BLE_DIR);
        Exception e;
        // Java bytes are signed, so key 0x80 is -128, 0x81 is -127, and so on up to 0x8e, which is
        // -114. Each case returns, so the second switch is never reached for these keys.
        switch (data[dataOffset]) {
            case -127://整公里配速
                try {
                    // This and the other printed catches below only log. The record ends wherever
                    // the cursor stopped, and onComplete resumes from there.
                    parseKmSpeeds(data, activity);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
            case -128://gps
                try {
                    // For the GPS, heart-rate and step blocks the exception is stored in e and
                    // dropped with no trace. The record ends where the cursor stopped, and
                    // onComplete's catch never sees it.
                    parseGps(data, activity);
                } catch (Exception e3) {
                    e = e3;
                }
                return;
            case -126://心率
                try {
                    parseHeartRate(data, activity);
                } catch (Exception e3) {
                    e = e3;
                }
                return;
            case -125://运动步数
                try {
                    parseSteps(data, activity);
                } catch (Exception e3) {
                    e = e3;
                }
                return;
            case -124:// 0x84

                try {
                    parseKmTimes(data, activity);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                return;
            case -123://英里配速
                try {
                    parseMiles(data, activity);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
            case -122://卡路里
                try {
                    parseCalories(data, activity);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
            case -116://心率
                try {
                    parseHeartRateCompact(data, activity);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
            case -115://运动步数
                try {
                    parseStepsCompact(data, activity);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
            case -114://整公里配速
                try {
                    parseKmSpeedsCompact(data, activity);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
        }
        // Fixed-size fields. Each case consumes the key byte and then a known number of payload
        // bytes.
        switch (data[dataOffset]) {
            case 0:// 运动锻炼开始
                dataOffset++;
                // Key 0 has a 4-byte payload that is stepped over without being stored.
                byte[] buf = new byte[4];
                System.arraycopy(data, dataOffset, buf, 0, 4);
                dataOffset += 4;
                break;
            case 1:// 运动锻炼小记录
                dataOffset++;
                // Key 1 takes 4 payload bytes: the cursor moves 1 for the flag and 3 for the time,
                // so the whole 4-byte id is consumed.
                buf = new byte[4];
                System.arraycopy(data, dataOffset, buf, 0, 4);
                // the 4 id bytes are also read as start flag plus 3 time bytes
                BleLog.write(new StringBuilder().append("startBy:").append(data[dataOffset++] == 0x55).toString(), BleDirs.DEFAULT_DIR);
                byte[] time = new byte[3];
                System.arraycopy(data, dataOffset, time, 0, 3);
                BleLog.write(new StringBuilder().append("time:").append(Arrays.toString(time)).toString(), BleDirs.DEFAULT_DIR);
                // buf was copied before the cursor moved, so it holds all four bytes: the flag
                // byte and the three time bytes.
                activity.singleSportId = ByteUtils.bytesToId(buf);
                dataOffset += 3;
                break;
            case 2://运动锻炼类型
                dataOffset++;
                // Key 2 has a single type byte.
                activity.type = data[dataOffset++];
                break;
            case 3://运动锻炼开始时间
                dataOffset++;
                // A timestamp is six bytes: year as an offset from 2000, then month, day, hour,
                // minute and second. The bytes are signed, so values above 127 turn negative.
                int year = 2000 + data[dataOffset++];
                int mon = data[dataOffset++];
                int day = data[dataOffset++];
                int hour = data[dataOffset++];
                int min = data[dataOffset++];
                int second = data[dataOffset++];
                // toEpochSeconds yields seconds, which is why the log multiplies by 1000 to get
                // the milliseconds that Date expects.
                activity.startTime = ConnectManager.toEpochSeconds(year, mon, day, hour, min, second);
                BleLog.log(new StringBuilder().append("startTime:").append(dateFormat.format(new Date(activity.startTime * 1000))).toString());
                break;
            case 4: {//运动锻炼结束时间
                dataOffset++;
                // The end time read here is later written over the last sample of the calorie and
                // step blocks, so this record has to come before them.
                int year1 = 2000 + data[dataOffset++];
                int mon1 = data[dataOffset++];
                int day1 = data[dataOffset++];
                int hour1 = data[dataOffset++];
                int min1 = data[dataOffset++];
                int second1 = data[dataOffset++];
                activity.endTime = ConnectManager.toEpochSeconds(year1, mon1, day1, hour1, min1, second1);
                BleLog.log(new StringBuilder().append("endTime:").append(dateFormat.format(new Date(activity.endTime * 1000))).toString());
                break;
            }
            case 5://运动锻炼时长
                dataOffset++;
                byte[] durations = new byte[4];
                System.arraycopy(data, dataOffset, durations, 0, 4);
                // Duration, distance and calories (keys 5 to 7) each take a 4-byte value.
                activity.durations = ByteUtils.bytesToInt(durations);
                dataOffset += 4;

                break;
            case 6://运动锻炼距离
                dataOffset++;
                byte distance[] = new byte[4];
                System.arraycopy(data, dataOffset, distance, 0, 4);
                activity.distance = ByteUtils.bytesToInt(distance);
                dataOffset += 4;
                break;
            case 7://运动锻炼消耗能量
                dataOffset++;
                byte[] calories = new byte[4];
                System.arraycopy(data, dataOffset, calories, 0, 4);
                activity.calories = ByteUtils.bytesToInt(calories);
                dataOffset += 4;
                break;
            case 8://运动最大速度
                dataOffset++;
                // Keys 8, 9, 12 and 15 to 22 each take a 2-byte value converted by bytesToInt.
                byte[] maxSpeed = new byte[2];
                System.arraycopy(data, dataOffset, maxSpeed, 0, 2);
                activity.maxSpeed = ByteUtils.bytesToInt(maxSpeed);
                dataOffset += 2;
                BleLog.write(new StringBuilder().append("activity.maxSpeed -->").append(activity.maxSpeed).toString(), BleDirs.BLE_DIR);
                break;
            case 9://运动平均速度
                dataOffset++;
                byte[] avgSpeed = new byte[2];
                System.arraycopy(data, dataOffset, avgSpeed, 0, 2);
                activity.avgSpeed = ByteUtils.bytesToInt(avgSpeed);
                dataOffset += 2;
                BleLog.write(new StringBuilder().append("activity.avgSpeed -->").append(activity.avgSpeed).toString(), BleDirs.BLE_DIR);

                break;
            case 10://半小时消耗能量
                dataOffset++;
                // Keys 10 and 11 hand six bytes to bytesToInt, and the cursor moves 6.
                byte[] halfHourse = new byte[6];
                System.arraycopy(data, dataOffset, halfHourse, 0, 6);
                activity.halfHourse = ByteUtils.bytesToInt(halfHourse);
                dataOffset += 6;
                BleLog.write(new StringBuilder().append("activity.halfHourse -->").append(activity.halfHourse).toString(), BleDirs.BLE_DIR);

                break;
            case 11://整小时消耗能量
                dataOffset++;
                byte[] fullHourse = new byte[6];
                System.arraycopy(data, dataOffset, fullHourse, 0, 6);
                activity.fullHourse = ByteUtils.bytesToInt(fullHourse);
                dataOffset += 6;
                BleLog.write(new StringBuilder().append("activity.fullHourse -->").append(activity.fullHourse).toString(), BleDirs.BLE_DIR);

                break;
            case 12:// 最大摄氧量
                dataOffset++;
                byte[] oxgen = new byte[2];
                System.arraycopy(data, dataOffset, oxgen, 0, 2);
                activity.oxgen = ByteUtils.bytesToInt(oxgen);
                dataOffset += 2;
                BleLog.write(new StringBuilder().append("activity.oxgen -->").append(activity.oxgen).toString(), BleDirs.BLE_DIR);

                break;
            case 13: {//运动版本号
                dataOffset++;
                // The byte after the key is checked before it is consumed. A value of 0x0e, the
                // key of the next field, is taken to mean that no version follows. The cursor
                // stays on it, so the next parseRecord call reads it as key 14: for example, 0D 0E
                // reads as an empty version and then an ephemeris record.
                byte b = data[dataOffset];
                if (b == 0x0e)
                    break;
                dataOffset++;
                // With a version present, two bytes are read, so 02 05 gives the string "2.5".
                byte c = data[dataOffset++];
                StringBuilder sb = new StringBuilder();
                //noinspection StringBufferReplaceableByString
                sb.append((int) b).append(".").append((int) c);
                activity.version = sb.toString();
                BleLog.write(new StringBuilder().append("activity.version -->").append(activity.version).toString(), BleDirs.BLE_DIR);
                break;
            }
            case 14: {//ephemeris time
                dataOffset++;
                // Same check as key 13: a following 0x0f, the power key, marks an empty ephemeris
                // record and is left for the next call.
                byte b = data[dataOffset];
                if (b == 0x0f) {
                    break;
                }
                // Reuses the year to second locals declared in case 3, which is legal because they
                // share the switch's scope. The year is read starting at the byte that was just
                // checked.
                year = 2000 + data[dataOffset++];
                mon = data[dataOffset++];
                day = data[dataOffset++];
                hour = data[dataOffset++];
                min = data[dataOffset++];
                second = data[dataOffset++];
                activity.ephemerisTime = ConnectManager.toEpochSeconds(year, mon, day, hour, min, second);
                BleLog.write(new StringBuilder().append("activity.uMinute -->").append(activity.ephemerisTime).toString(), BleDirs.BLE_DIR);
            }
            // This break ends case 14 for both the empty and the filled path.
            break;
            case 15: {// power
                dataOffset++;
                byte[] power = new byte[2];
                System.arraycopy(data, dataOffset, power, 0, 2);
                activity.power = ByteUtils.bytesToInt(power);
                dataOffset += 2;
                BleLog.write(new StringBuilder().append("activity.power -->").append(activity.power).toString(), BleDirs.BLE_DIR);
                break;
            }
            case 16: {// 每步平均垂直跳跃距离
                dataOffset++;
                byte[] avgSpace = new byte[2];
                System.arraycopy(data, dataOffset, avgSpace, 0, 2);
                activity.avgSpace = ByteUtils.bytesToInt(avgSpace);
                dataOffset += 2;
                break;
            }
            case 17: {// 平均心率
                dataOffset++;
                byte[] avgHr = new byte[2];
                System.arraycopy(data, dataOffset, avgHr, 0, 2);
                activity.avgHr = ByteUtils.bytesToInt(avgHr);
                dataOffset += 2;
                BleLog.write(new StringBuilder().append("activity.avgHr -->").append(activity.avgHr).toString(), BleDirs.BLE_DIR);
                break;
            }
            case 18: {// 当前速度
                dataOffset++;
                byte[] speed = new byte[2];
                System.arraycopy(data, dataOffset, speed, 0, 2);
                activity.speed = ByteUtils.bytesToInt(speed);
                dataOffset += 2;
                BleLog.write(new StringBuilder().append("activity.speed -->").append(activity.speed).toString(), BleDirs.BLE_DIR);
                break;
            }
            case 19: {// 当前公里用时
                dataOffset++;
                byte[] timeKm = new byte[2];
                System.arraycopy(data, dataOffset, timeKm, 0, 2);
                activity.timeKm = ByteUtils.bytesToInt(timeKm);
                dataOffset += 2;
                BleLog.write(new StringBuilder().append("activity.timeKm -->").append(activity.timeKm).toString(), BleDirs.BLE_DIR);
                break;
            }
            case 20: {// 平均每步时间
                dataOffset++;
                byte[] avgStepP = new byte[2];
                System.arraycopy(data, dataOffset, avgStepP, 0, 2);
                activity.avgStepP = ByteUtils.bytesToInt(avgStepP);
                dataOffset += 2;
                BleLog.write(new StringBuilder().append("activity.avgStepP -->").append(activity.avgStepP).toString(), BleDirs.BLE_DIR);
                break;
            }
            case 21: {// 平均每公里步幅
                dataOffset++;
                byte[] avgStepF = new byte[2];
                System.arraycopy(data, dataOffset, avgStepF, 0, 2);
                activity.avgStepF = ByteUtils.bytesToInt(avgStepF);
                dataOffset += 2;
                BleLog.write(new StringBuilder().append("activity.avgStepF -->").append(activity.avgStepF).toString(), BleDirs.BLE_DIR);
                break;
            }
            case 22: {// 最小速度
                dataOffset++;
                byte[] minSpeed = new byte[2];
                System.arraycopy(data, dataOffset, minSpeed, 0, 2);
                activity.minSpeed = ByteUtils.bytesToInt(minSpeed);
                dataOffset += 2;
                BleLog.write(new StringBuilder().append("activity.minSpeed -->").append(activity.minSpeed).toString(), BleDirs.BLE_DIR);

                break;
            }
        }// end switch
    }

    /**
     * Block 0x86: a base calorie sample followed by varint deltas, each added to the previous
     * sample.
     */
    public final void parseCalories(byte[] data, HealthActivity activity) {
        dataOffset++;
        byte[] lengthb = new byte[2];
        System.arraycopy(data, dataOffset, lengthb, 0, 2);
        int length = ByteUtils.bytesToInt(lengthb);
        // The end is taken before the cursor skips the two length bytes, so the length counts
        // itself. A length of 10 with the key at p gives endOffset p+11 and 8 payload bytes from
        // p+3, and any length up to 2 means an empty block.
        int endOffset = dataOffset + length;
        dataOffset += 2;
        BleLog.write("运动步数长度:" + length, BleDirs.BLE_DIR);

        if (dataOffset >= endOffset) {
            return;
        }
        // The first sample is absolute: a 6-byte timestamp and a 2-byte calorie value, read into
        // the lengthb buffer again.
        int year = 2000 + data[dataOffset++];
        int mon = data[dataOffset++];
        int day = data[dataOffset++];
        int hour = data[dataOffset++];
        int min = data[dataOffset++];
        int second = data[dataOffset++];
        HealthActivity.Calorie calorie = new HealthActivity.Calorie();
        calorie.min = ConnectManager.toEpochSeconds(year, mon, day, hour, min, second);
        BleLog.log(dateFormat.format(new Date(calorie.min * 1000)));
        System.arraycopy(data, dataOffset, lengthb, 0, 2);
        calorie.calorie = ByteUtils.bytesToInt(lengthb);
        dataOffset += 2;
        activity.calorieList.add(calorie);
        while (dataOffset < endOffset) {
            // readVarint returns a pair whose [0] is used as the index of the last byte read and
            // whose [1] is the decoded value, so the cursor moves to [0]+1. The time delta is in
            // minutes: a previous sample at T with 100 calories and deltas 2 and 5 gives T+120 and
            // 105.
            int[] varint_min = readVarint(data, dataOffset);
            HealthActivity.Calorie c = activity.calorieList.get(activity.calorieList.size() - 1);
            calorie = new HealthActivity.Calorie();
            calorie.min = c.min + varint_min[1] * 60;
            dataOffset = varint_min[0] + 1;
            BleLog.write(new StringBuilder().append("0x86 min -->").append(varint_min[1]).toString(), BleDirs.BLE_DIR);

            int[] varint_calorie = readVarint(data, dataOffset);
            calorie.calorie = c.calorie + varint_calorie[1];
            dataOffset = varint_calorie[0] + 1;
            BleLog.write(new StringBuilder().append("0x86 calorie -->").append(varint_calorie[1]).toString(), BleDirs.BLE_DIR);

            activity.calorieList.add(calorie);
        }
        // The last sample's time is replaced by the activity end time, which holds whatever
        // endTime was before this point if key 4 has not been parsed yet in this packet.
        HealthActivity.Calorie c = activity.calorieList.get(activity.calorieList.size() - 1);
        c.min = activity.endTime;
    }

    /**
     * Block 0x80: an absolute first fix followed by varint-delta fixes, with length and end
     * computed as in the calorie block.
     */
    public final void parseGps(byte[] data, HealthActivity activity) {
        dataOffset++;
        byte[] lenB = new byte[2];
        System.arraycopy(data, dataOffset, lenB, 0, 2);
        int length = ByteUtils.bytesToInt(lenB);
        BleLog.write("运动gps长度:" + length, BleDirs.BLE_DIR);
        int endOffset = length + dataOffset;
        dataOffset += 2;
        if (dataOffset >= endOffset) {
            return;
        }
        int year = 2000 + data[dataOffset++];
        int mon = data[dataOffset++];
        int day = data[dataOffset++];
        int hour = data[dataOffset++];
        int min = data[dataOffset++];
        int second = data[dataOffset++];
        long min2 = ConnectManager.toEpochSeconds(year, mon, day, hour, min, second);

        HealthActivity.Gps gps = new HealthActivity.Gps();
        gps.min = min2;

        // Latitude and longitude are 4 bytes each, read through the same buffer.
        byte[] b = new byte[4];
        System.arraycopy(data, dataOffset, b, 0, 4);
        gps.lat = ByteUtils.bytesToInt(b);

        dataOffset += 4;
        System.arraycopy(data, dataOffset, b, 0, 4);
        gps.lng = ByteUtils.bytesToInt(b);
        dataOffset += 4;
        activity.gps.add(gps);
        // Unlike the calorie and step blocks, the time delta here is added in seconds with no
        // factor of 60. A fix at T with deltas 5, -3 and 7 gives time T+5 and adds -3 to latitude
        // and 7 to longitude. The last fix keeps its own time.
        while (dataOffset < endOffset) {
            int[] varint_min = readVarint(data, dataOffset);
            HealthActivity.Gps last_gps = activity.gps.get(activity.gps.size() - 1);
            gps = new HealthActivity.Gps();
            gps.min = last_gps.min + varint_min[1];
            dataOffset = varint_min[0] + 1;

            int[] varint_lat = readVarint(data, dataOffset);
            gps.lat = last_gps.lat + varint_lat[1];
            dataOffset = varint_lat[0] + 1;

            int[] varint_lng = readVarint(data, dataOffset);
            gps.lng = last_gps.lng + varint_lng[1];
            dataOffset = varint_lng[0] + 1;

            activity.gps.add(gps);
        }
    }

    /**
     * Block 0x82: a timestamp and a one-byte heart rate, then varint pairs of time and rate
     * deltas.
     */
    public final void parseHeartRate(byte[] data, HealthActivity activity) {
        dataOffset++;
        byte[] lenB = new byte[2];
        System.arraycopy(data, dataOffset, lenB, 0, 2);
        int length = ByteUtils.bytesToInt(lenB);
        int endOffset = dataOffset + length;
        dataOffset += 2;
        BleLog.write("运动心率长度:" + length + ",endOffset:" + endOffset, BleDirs.BLE_DIR);
        if (dataOffset >= endOffset) {
            return;
        }
        int year = 2000 + data[dataOffset++];
        int mon = data[dataOffset++];
        int day = data[dataOffset++];
        int hour = data[dataOffset++];
        int min = data[dataOffset++];
        int second = data[dataOffset++];
        long min2 = ConnectManager.toEpochSeconds(year, mon, day, hour, min, second);

        HealthActivity.Hr hr = new HealthActivity.Hr();
        hr.min = min2;
        // The rate is unsigned, so byte 0xB4 becomes 180 and not -76.
        hr.hr = data[dataOffset++] & 0xff;
        activity.hrs.add(hr);
        BleLog.log(new StringBuilder().append("start:").append(dateFormat.format(new Date(min2 * 1000))).toString());
        while (dataOffset < endOffset) {
            int[] varint_min = readVarint(data, dataOffset);
            HealthActivity.Hr last_hr = activity.hrs.get(activity.hrs.size() - 1);
            hr = new HealthActivity.Hr();
            // The time delta is in seconds. A sample at T, 120 with deltas 5 and -2 gives T+5,
            // 118.
            hr.min = last_hr.min + varint_min[1];
            dataOffset = varint_min[0] + 1;

            int[] varint_Hr = readVarint(data, dataOffset);
            hr.hr = last_hr.hr + varint_Hr[1];
            dataOffset = varint_Hr[0] + 1;

            activity.hrs.add(hr);
        }
        // The final sample is only logged. Its time is not replaced by endTime.
        HealthActivity.Hr h = activity.hrs.get(activity.hrs.size() - 1);
        BleLog.log(dateFormat.format(new Date(h.min * 1000)));
    }

    //N29心率
    public final void parseHeartRateCompact(byte[] data, HealthActivity activity) {
        // Block 0x8c: fixed-interval heart rates with no timestamps or varints. Timing is taken
        // from startTime, so key 3 must be parsed first.
        dataOffset++;
        byte[] lenB = new byte[2];
        System.arraycopy(data, dataOffset, lenB, 0, 2);
        int length = ByteUtils.bytesToInt(lenB);
        int endOffset = dataOffset + length;
        dataOffset += 2;
        BleLog.write("N29运动心率长度:" + length + ",endOffset:" + endOffset, BleDirs.BLE_DIR);
        if (dataOffset >= endOffset) {
            return;
        }
        // One unsigned byte gives the spacing in seconds between samples. It also sets the offset
        // of the first sample from startTime.
        int min = data[dataOffset++] & 0xff;

        HealthActivity.Hr hr = new HealthActivity.Hr();
        // With an interval of 5 and rates 70, 72, 75, the samples fall at startTime+5, +10 and
        // +15.
        hr.min = activity.startTime + min;
        hr.hr = data[dataOffset++] & 0xff;
        activity.hrs.add(hr);
        BleLog.log(new StringBuilder().append("start:").append(dateFormat.format(new Date(hr.min * 1000))).toString());
        // Each remaining payload byte is one absolute unsigned rate placed one interval after the
        // previous sample.
        while (dataOffset < endOffset) {
            HealthActivity.Hr last_hr = activity.hrs.get(activity.hrs.size() - 1);
            hr = new HealthActivity.Hr();
            hr.min = last_hr.min + min;
            hr.hr = data[dataOffset++] & 0xff;
            activity.hrs.add(hr);
        }
        HealthActivity.Hr h = activity.hrs.get(activity.hrs.size() - 1);
        BleLog.log(dateFormat.format(new Date(h.min * 1000)));
    }

    /**
     * Block 0x84: fixed 6-byte entries, each holding 2-byte seconds, lat and lng values. There is
     * no early return, and a length of 2 just skips the loop.
     */
    public final void parseKmTimes(byte[] data, HealthActivity activity) {
        dataOffset++;
        byte[] lenB = new byte[2];
        System.arraycopy(data, dataOffset, lenB, 0, 2);
        int length = ByteUtils.bytesToInt(lenB);
        BleLog.write("运动公里牌数组长度:" + length, BleDirs.BLE_DIR);
        int endOffset = length + dataOffset;
        dataOffset += 2;
        // Entries are read whole, so a payload of 12 bytes gives two entries.
        while (dataOffset < endOffset) {
            byte[] b = new byte[2];
            System.arraycopy(data, dataOffset, b, 0, 2);
            HealthActivity.KmTime kmTime = new HealthActivity.KmTime();
            kmTime.seconde = ByteUtils.bytesToInt(b);
            dataOffset += 2;
            System.arraycopy(data, dataOffset, b, 0, 2);
            kmTime.lat = ByteUtils.bytesToInt(b);
            dataOffset += 2;
            System.arraycopy(data, dataOffset, b, 0, 2);
            kmTime.lng = ByteUtils.bytesToInt(b);
            dataOffset += 2;
            activity.kmTimes.add(kmTime);
        }

    }

    /**
     * Block 0x81: an absolute first entry of three 2-byte values, then varint-delta triples.
     */
    public final void parseKmSpeeds(byte[] data, HealthActivity activity) {
        dataOffset++;
        byte[] lenB = new byte[2];
        System.arraycopy(data, dataOffset, lenB, 0, 2);
        int length = ByteUtils.bytesToInt(lenB);
        int dataEndOffset = dataOffset + length;
        BleLog.write("运动整公里数组长度:" + length + ",endOffset:" + dataEndOffset, BleDirs.BLE_DIR);
        dataOffset += 2;
        if (dataOffset >= dataEndOffset) {
            return;
        }
        byte[] b = new byte[2];
        System.arraycopy(data, dataOffset, b, 0, 2);
        HealthActivity.KmSpeed kmSpeed = new HealthActivity.KmSpeed();
        kmSpeed.seconde = ByteUtils.bytesToInt(b);
        dataOffset += 2;
        System.arraycopy(data, dataOffset, b, 0, 2);
        kmSpeed.space = ByteUtils.bytesToInt(b);
        dataOffset += 2;
        System.arraycopy(data, dataOffset, b, 0, 2);
        kmSpeed.stepP = ByteUtils.bytesToInt(b);
        dataOffset += 2;
        activity.kms.add(kmSpeed);
        // The loop also stops at the packet end, so a declared length larger than the packet
        // cannot make it run past data.length.
        while (dataOffset < dataEndOffset && dataOffset < data.length) {
            int[] varint_seconde = readVarint(data, dataOffset);
            HealthActivity.KmSpeed last_kmSpeed = activity.kms.get(activity.kms.size() - 1);
            kmSpeed = new HealthActivity.KmSpeed();
            // Each field is the previous entry's value plus its delta: seconds 300 with delta 12
            // gives 312.
            kmSpeed.seconde = last_kmSpeed.seconde + varint_seconde[1];
            dataOffset = varint_seconde[0] + 1;

            int[] varint_space = readVarint(data, dataOffset);
            kmSpeed.space = last_kmSpeed.space + varint_space[1];
            dataOffset = varint_space[0] + 1;

            int[] varint_stepP = readVarint(data, dataOffset);
            kmSpeed.stepP = last_kmSpeed.stepP + varint_stepP[1];
            dataOffset = varint_stepP[0] + 1;

            activity.kms.add(kmSpeed);
        }
    }

    //N29 解析整公里
    public final void parseKmSpeedsCompact(byte[] data, HealthActivity activity) {
        // Block 0x8e: a list of absolute 2-byte space values. seconde and stepP are always 0 in
        // these entries.
        dataOffset++;
        byte[] lenB = new byte[2];
        System.arraycopy(data, dataOffset, lenB, 0, 2);
        int length = ByteUtils.bytesToInt(lenB);
        int dataEndOffset = dataOffset + length;
        BleLog.write("N29运动整公里数组长度:" + length + ",endOffset:" + dataEndOffset, BleDirs.BLE_DIR);
        dataOffset += 2;
        if (dataOffset >= dataEndOffset) {
            return;
        }
        byte[] b = new byte[2];
        HealthActivity.KmSpeed kmSpeed = new HealthActivity.KmSpeed();
        kmSpeed.seconde = 0;
        System.arraycopy(data, dataOffset, b, 0, 2);
        kmSpeed.space = ByteUtils.bytesToInt(b);
        dataOffset += 2;
        kmSpeed.stepP = 0;
        activity.kms.add(kmSpeed);
        // No deltas are used. A length of 8 leaves 6 payload bytes and so three entries.
        while (dataOffset < dataEndOffset && dataOffset < data.length) {
            System.arraycopy(data, dataOffset, b, 0, 2);
            kmSpeed = new HealthActivity.KmSpeed();
            kmSpeed.seconde = 0;
            kmSpeed.space = ByteUtils.bytesToInt(b);
            dataOffset += 2;
            kmSpeed.stepP = 0;
            activity.kms.add(kmSpeed);
        }
    }

    /**
     * Block 0x85: one 2-byte time per mile. A length of 8 gives three miles, and a length of 2
     * gives none.
     */
    public final void parseMiles(byte[] data, HealthActivity activity) {
        dataOffset++;
        byte[] lenB = new byte[2];
        System.arraycopy(data, dataOffset, lenB, 0, 2);
        int length = ByteUtils.bytesToInt(lenB);
        BleLog.write("运动英里牌数组长度:" + length, BleDirs.BLE_DIR);
        int endOffset = length + dataOffset;
        dataOffset += 2;
        while (dataOffset < endOffset) {
            byte[] timeB = new byte[2];
            System.arraycopy(data, dataOffset, timeB, 0, 2);
            HealthActivity.Mile mile = new HealthActivity.Mile();
            mile.time = ByteUtils.bytesToInt(timeB);
            dataOffset += 2;
            activity.miles.add(mile);
        }

    }

    /**
     * Block 0x83: an absolute first sample of timestamp, 2-byte steps and 2-byte distance, then
     * varint-delta triples.
     */
    public final void parseSteps(byte[] data, HealthActivity activity) {
        dataOffset++;
        byte[] lenB = new byte[2];
        System.arraycopy(data, dataOffset, lenB, 0, 2);
        int length = ByteUtils.bytesToInt(lenB);
        BleLog.write("运动步数长度:" + length, BleDirs.BLE_DIR);
        int endOffset = length + dataOffset;
        dataOffset += 2;
        if (dataOffset >= endOffset) {
            return;
        }
        int year = 2000 + data[dataOffset++];
        int mon = data[dataOffset++];
        int day = data[dataOffset++];
        int hour = data[dataOffset++];
        int min = data[dataOffset++];
        int second = data[dataOffset++];
        HealthActivity.Step step = new HealthActivity.Step();
        step.min = ConnectManager.toEpochSeconds(year, mon, day, hour, min, second);
        BleLog.log(dateFormat.format(new Date(step.min * 1000)));
        // The lenB buffer is reused to read the step count and then the distance.
        System.arraycopy(data, dataOffset, lenB, 0, 2);
        step.step = ByteUtils.bytesToInt(lenB);
        dataOffset += 2;

        System.arraycopy(data, dataOffset, lenB, 0, 2);
        step.distance = ByteUtils.bytesToInt(lenB);
        dataOffset += 2;
        activity.steps.add(step);
        while (dataOffset < endOffset) {
            int[] varint_min = readVarint(data, dataOffset);
            HealthActivity.Step last_step = activity.steps.get(activity.steps.size() - 1);
            step = new HealthActivity.Step();
            // The time delta is in minutes and scaled to seconds. Step and distance deltas add to
            // the previous totals, so 500 steps with delta 40 gives 540.
            step.min = last_step.min + varint_min[1] * 60;
            dataOffset = varint_min[0] + 1;

            int[] varint_step = readVarint(data, dataOffset);
            step.step = last_step.step + varint_step[1];
            dataOffset = varint_step[0] + 1;
            int[] varint_stepD = readVarint(data, dataOffset);
            step.distance = last_step.distance + varint_stepD[1];
            dataOffset = varint_stepD[0] + 1;
            activity.steps.add(step);
        }
        // As in the calorie block, the last sample's time becomes endTime, which needs key 4
        // parsed earlier in this packet.
        HealthActivity.Step s = activity.steps.get(activity.steps.size() - 1);
        s.min = activity.endTime;
    }

    //N29 解析运动步数
    public final void parseStepsCompact(byte[] data, HealthActivity activity) {
        // Block 0x8d: one unsigned step count per minute, with distance always 0, timed from
        // startTime.
        dataOffset++;
        byte[] lenB = new byte[2];
        System.arraycopy(data, dataOffset, lenB, 0, 2);
        int length = ByteUtils.bytesToInt(lenB);
        BleLog.write("运动步数长度:" + length, BleDirs.BLE_DIR);
        int endOffset = length + dataOffset;
        dataOffset += 2;
        if (dataOffset >= endOffset) {
            return;
        }
        HealthActivity.Step step = new HealthActivity.Step();
        // The first count is placed one minute after the start. With counts 10, 12 and 8 the
        // samples fall at startTime+60, +120 and +180.
        step.min = activity.startTime + 60;
        step.step = data[dataOffset++] & 0xff;

        step.distance = 0;
        activity.steps.add(step);
        while (dataOffset < endOffset) {
            HealthActivity.Step last_step = activity.steps.get(activity.steps.size() - 1);
            step = new HealthActivity.Step();
            // Spacing is always 60 seconds, whatever length the block has.
            step.min = last_step.min + 60;
            step.step = data[dataOffset++] & 0xff;
            step.distance = 0;
            activity.steps.add(step);
        }
        // The last sample's time is then replaced by endTime, so in the example the sample at +180
        // takes the activity end time.
        HealthActivity.Step s = activity.steps.get(activity.steps.size() - 1);
        s.min = activity.endTime;
    }
}

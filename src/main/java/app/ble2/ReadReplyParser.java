/*
 * Turns reply packets for one group of read commands into typed settings objects: alarms, clock
 * time, user profile, location, display and sport options, and similar. isSupported accepts only
 * replies whose inherited groupId is 0x02. decode then switches on the inherited packetType, which
 * must already hold the reply's type before the call. Each case reads fields from the payload,
 * starting at byte 7 in most cases, stores the decoded value in the shared result field, and logs
 * it. The inherited readIndex and fieldLength fields act as a cursor and a length scratch value.
 * copyField clamps every length-prefixed read to the bounds of the array.
 */
package app.ble2;

import com.teldazo.bean.Alarm;
import com.teldazo.bean.AutoSportState;
import com.teldazo.bean.Contact;
import com.teldazo.bean.DialFontColorLocation;
import com.teldazo.bean.Fun;
import com.teldazo.bean.HandLight;
import com.teldazo.bean.HrInterval;
import com.teldazo.bean.HrState;
import com.teldazo.bean.Language;
import com.teldazo.bean.LocationInfo;
import com.teldazo.bean.ScreenLight;
import com.teldazo.bean.ShortCut;
import com.teldazo.bean.SleepTime;
import com.teldazo.bean.SportIdentify;
import com.teldazo.bean.SportKm;
import com.teldazo.bean.SupportSportType;
import com.teldazo.bean.Target;
import com.teldazo.bean.Time;
import com.teldazo.bean.Unit;
import com.teldazo.bean.UserBean;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleDirs;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;
import app.ble.util.StringUtil;
import app.text.TextBuilders;

import java.util.ArrayList;
import java.util.Arrays;

public class ReadReplyParser extends BaseDataHandler {


    public ReadReplyParser(BaseDataHandler parser) {
        super(parser);
    }

    @Override
    public boolean isSupported() {
        // Only group 0x02 is handled here; replies from any other group are rejected by this
        // check.
        return groupId == 0x02;
    }

    @Override
    public HandlerBleDataResult decode(byte[] packetData) {
        BleLog.e("设置命令...........", BleDirs.LOG_DIR);
        // A new result is built on every call, so nothing from an earlier packet can leak into
        // this reply's data.
        this.result = new HandlerBleDataResult();
        switch (packetType) {
            case -49:
                result.data = packetData[7];
                BleLog.e("获取当前语言回复：" + packetData[7], "");
                break;
            case -58:
                result.data = packetData[7];
                BleLog.e("独立运动自动暂停回复：" + packetData[7], "");
                break;
            case -112:
                Language bleLanguage = new Language();
                // Each byte from 7 up to the second-to-last becomes one language entry; the final
                // byte is never read. The cast keeps the sign, so bytes of 0x80 and above become
                // negative entries.
                for (int i = 7; i < packetData.length - 1; i++) {
                    int lan = (int) packetData[i];
                    bleLanguage.languages.add(lan);
                }
                result.data = bleLanguage;
                BleLog.e("获取支持的语言回复：" + bleLanguage, "");
                break;
            case -25:
                result.data = (int) packetData[7];
                break;
            case -31:
                result.data = rawData[7];
                break;
            case -27:
                result.data = ByteUtils.byteToInt(packetData[7]);
                BleLog.e("读取最大自定义心率回复：" + (packetData[7] & 0xff), "");
                break;
            case -53:
                HrState hrState = new HrState();
                result.data = hrState;
                hrState.hr = ByteUtils.byteToInt(packetData[7]);
                // Masking with 0xff reads the byte as 0..255 instead of a signed -128..127.
                hrState.press = packetData[8] & 0xff;
                hrState.bp = packetData[9] & 0xff;
                BleLog.e("读取全天\u2f3c率、压力、血氧监测开关设置回复：" + hrState, "");
                break;
            case -63:
                Time time = new Time();
                // The year byte is an offset from 2000 and is read as a signed byte. The remaining
                // bytes are stored as they arrive, from byte 8 for the month through byte 15 for
                // the zone.
                time.year = packetData[7] + 2000;
                time.month = packetData[8];
                time.day = packetData[9];
                time.hour = packetData[10];
                time.minute = packetData[11];
                time.second = packetData[12];
                time.week = packetData[13];
                time.timeFormat = packetData[14];
                time.zone = packetData[15];
                result.data = time;
                BleLog.e("时间读取回复：" + time, "");
                break;
            case -62:
                ArrayList<Alarm> alarms = new ArrayList<>();
                byte[] nums = {packetData[4], packetData[5]};
                // The count is built from bytes 4 and 5. Alarms are parsed only when this value
                // exceeds 2 and the packet reaches past the header.
                int alarmCount = ByteUtils.bytesToInt(nums);
                if (alarmCount > 2 && packetData.length > 7) {
                    int AlarmIndex = 7;
                    // Each record has seven fixed bytes (hour, minute, weekday mask, state, mode,
                    // duration, name length) and then the name. The loop needs at least eight
                    // bytes from the record start. Example: with length 20, the record at 7 reads
                    // 7..13, a name length of 3 takes 14..16, and the next start is 17; 17+7 is
                    // not below 20, so the loop stops.
                    while (AlarmIndex + 7 < packetData.length) {
                        Alarm alarm = new Alarm();
                        alarms.add(alarm);
                        alarm.hour = packetData[AlarmIndex++];
                        alarm.min = packetData[AlarmIndex++];
                        byte weekByte = packetData[AlarmIndex++];
                        // one bit per weekday, lowest bit first
                        byte[] b2b = ByteUtils.byteToBits(weekByte);

                        for (int i = 0; i < alarm.weeks.length; i++) {
                            // The bit array is reversed, so weeks[0] takes the lowest bit of the
                            // mask.
                            alarm.weeks[i] = b2b[b2b.length - 1 - i];
                        }


                        alarm.state = packetData[AlarmIndex++];
                        alarm.mode = packetData[AlarmIndex++];
                        alarm.duration = packetData[AlarmIndex++];
                        int len1 = packetData[AlarmIndex++];
                        byte[] newb = copyField(packetData, AlarmIndex, len1);
                        alarm.content = StringUtil.bytesToString(newb);
                        // The cursor moves by the bytes actually copied, not by len1, so a clipped
                        // name cannot push it past the end.
                        AlarmIndex += (newb.length);
                    }
                }
                result.data = alarms;
                BleLog.e(TextBuilders.newBuilderFrom("闹钟读取回复：")
                        .append(alarms.toString()).toString(), "");
                break;
            case -38:
                readIndex = 7;
                Fun fun = new Fun();
                result.data = fun;
                // Five one-byte flags are read in a fixed order from byte 7. The cursor must be
                // reset first because readIndex is shared by every case.
                fun.weather = packetData[readIndex++];
                fun.findphone = packetData[readIndex++];
                fun.womanhealth = packetData[readIndex++];
                fun.musicControl = packetData[readIndex++];
                fun.findDevice = packetData[readIndex++];
                BleLog.e("功能表设置读取回复：" + fun, "");
                break;
            case -61:
                UserBean userBean = new UserBean();
                result.data = userBean;
                readIndex = 7;
                // The reads walk forward from byte 7. If the packet ends early, the exception
                // stops parsing, and the userBean already placed in result keeps whatever was
                // filled before the failure.
                try {
                    userBean.gender = packetData[readIndex++];
                    userBean.age = ByteUtils.byteToInt(packetData[readIndex++]);
                    userBean.height = packetData[readIndex++] & 0xff;
                    userBean.weight = packetData[readIndex++] & 0xff;
                    userBean.phone = packetData[readIndex++] & 0xff;
                    userBean.appType = packetData[readIndex++] & 0xff;
                    userBean.id = "";
                    // The name length is signed, so a value of 0x80 or above gives a negative
                    // length and copyField returns an empty name.
                    int nameLen = packetData[readIndex++];
                    byte[] content = copyField(packetData, readIndex, nameLen);
                    userBean.userName = StringUtil.bytesToString(content);
                    BleLog.e("户信息读取回复：" + userBean.toString(), "");
                } catch (Exception e) {
                    // a truncated reply leaves the remaining fields unset
                }
                break;
            case -55:
                Target target = new Target();
                result.data = target;
                readIndex = 7;//开始index是7
                target.type = packetData[readIndex++];
                // The target value is four bytes right after the type byte; it is not clamped, so
                // indices past the end are filled with zeros by copyOfRange.
                byte[] ffs = Arrays.copyOfRange(packetData, readIndex, readIndex + 4);
                target.value = ByteUtils.bytesToInt(ffs);
                BleLog.e("读取健康数据目标回复：" + target, "");
                break;
            case -46:
                Contact contact = new Contact();
                result.data = contact;
                byte[] by;
                readIndex = 7;
                contact.state = packetData[readIndex++];
                // The state byte, the name length and the name come first. The phone field is
                // optional and is read only if bytes remain after the name.
                int len1 = packetData[readIndex++];

                by = copyField(packetData, readIndex, len1);
                readIndex += by.length;
                contact.name = StringUtil.bytesToString(by);

                if (readIndex < packetData.length) {
                    len1 = packetData[readIndex++];
                    by = copyField(packetData, readIndex, len1);
                    contact.phone = StringUtil.bytesToString(by);
                }

                BleLog.e("读取紧急联系\u2f08回复：" + contact, "");
                break;
            case -47:
                LocationInfo info = new LocationInfo();
                result.data = info;
                readIndex = 7;
                // coordinates arrive as degrees scaled by 10^7
                byte[] lngBytes = Arrays.copyOfRange(packetData, 7, 11);
                readIndex += lngBytes.length;
                info.lng = ByteUtils.bytesToInt(lngBytes) / 1E07F;
                byte[] latBytes = Arrays.copyOfRange(packetData, readIndex, readIndex + 4);
                readIndex += latBytes.length;
                info.lat = ByteUtils.bytesToInt(latBytes) / 1E07F;
                // After the coordinates, a length byte gives the size of the city code. The city
                // name, with its own length byte, is read only when bytes remain after the code.
                fieldLength = packetData[readIndex++];
                byte[] cityCodeBytes = copyField(packetData, readIndex, fieldLength);
                info.cityCode = StringUtil.bytesToString(cityCodeBytes);
                readIndex += cityCodeBytes.length;
                if (readIndex < packetData.length) {
                    fieldLength = packetData[readIndex++];
                    info.cityName = StringUtil.bytesToString(copyField(packetData, readIndex, fieldLength));
                }
                BleLog.e("读取地理信息回复：" + info, "");
                break;
            case -52:
                AutoSportState autoSportState = new AutoSportState();
                result.data = autoSportState;
                readIndex = 7;
                autoSportState.state = packetData[readIndex++];
                // The state byte is followed by a two-byte value read from bytes 8 and 9.
                autoSportState.m = ByteUtils.bytesToInt(Arrays.copyOfRange(packetData, readIndex, readIndex + 2));
                BleLog.e("自动记录运动开关读取回复：" + autoSportState, "");
                break;
            case -60:
                SleepTime sleepTime = new SleepTime();
                result.data = sleepTime;
                // Three single bytes hold the on/off state and the start and end hours.
                sleepTime.state = packetData[7];
                sleepTime.startH = packetData[8];
                sleepTime.endH = packetData[9];
                BleLog.e("睡眠时间段读取回复：" + sleepTime.toString(), "");
                break;
            case -41:
                ScreenLight screenLight = new ScreenLight();
                result.data = screenLight;
                readIndex = 7;
                // Eight one-byte fields are read in sequence from byte 7: brightness, duration,
                // two state flags, then start and end hour and minute.
                screenLight.light = packetData[readIndex++];
                screenLight.duration = packetData[readIndex++];
                screenLight.setState = packetData[readIndex++];
                screenLight.state = packetData[readIndex++];
                screenLight.startHour = packetData[readIndex++];
                screenLight.startMinute = packetData[readIndex++];
                screenLight.endHour = packetData[readIndex++];
                screenLight.endMinute = packetData[readIndex++];
                BleLog.e("屏幕设置读取回复：" + screenLight, "");
                break;
            case -51:
                Unit unit = new Unit();
                result.data = unit;
                readIndex = 7;
                // Four unit selectors are stored one per byte, as the device sends them.
                unit.lengthUnit = packetData[readIndex++];
                unit.heightUnit = packetData[readIndex++];
                unit.weightUnit = packetData[readIndex++];
                unit.tempUnit = packetData[readIndex++];
                BleLog.e("单位的读取回复：" + unit, "");
                break;
            case -54:
                HandLight handLight = new HandLight();
                readIndex = 7;
                result.data = handLight;
                // Three bytes give the state, the start hour and the duration.
                handLight.state = packetData[readIndex++];
                handLight.startHour = packetData[readIndex++];
                handLight.continueTime = packetData[readIndex++];
                BleLog.e("抬腕亮屏读取回复：" + handLight, "");
                break;
            case -37:
                HrInterval hrInterval = new HrInterval();
                result.data = hrInterval;
                // Seven single bytes from 7 to 13 are each read as 0..255: four zone bounds, then
                // the maximum, minimum and state.
                hrInterval.range1 = ByteUtils.byteToInt(packetData[7]);
                hrInterval.range2 = packetData[8] & 0xff;
                hrInterval.range3 = packetData[9] & 0xff;
                hrInterval.range4 = packetData[10] & 0xff;
                hrInterval.maxHr = packetData[11] & 0xff;
                hrInterval.minHr = packetData[12] & 0xff;
                hrInterval.state = packetData[13] & 0xff;
                BleLog.e("心率区间设置读取回复：" + hrInterval, "");
                break;
            case -36:
                readIndex = 7;
                // The step length is a four-byte integer at bytes 7..10.
                int stepLen = ByteUtils.bytesToInt(Arrays.copyOfRange(packetData, readIndex, readIndex + 4));
                result.data = stepLen;
                BleLog.e("步长设置读取回复：" + stepLen, "");
                break;
            case -35:
                DialFontColorLocation location = new DialFontColorLocation();
                // The colour channels start at byte 8, so byte 7 is not read here. The x and y
                // positions are each built from two bytes, 11..12 and 13..14.
                location.setR(ByteUtils.byteToInt(packetData[8]));
                location.setG(packetData[9] & 0xff);
                location.setB(packetData[10] & 0xff);
                location.setX(ByteUtils.bytesToInt(new byte[]{packetData[11], packetData[12]}));
                location.setY(ByteUtils.bytesToInt(new byte[]{packetData[13], packetData[14]}));
                result.data = location;
                BleLog.e("云端表盘字体颜色设置读取回复：" + location, "");
                break;
            case -34:
                SupportSportType supportSportType = new SupportSportType();
                readIndex = 7;
                supportSportType.state = packetData[readIndex++];
                // The length byte is followed by that many sport-type bytes. A zero or negative
                // length leaves the type list empty.
                int len_ = packetData[readIndex++];
                if (len_ > 0) {
                    byte[] b_ = copyField(packetData, readIndex, len_);
                    for (byte s : b_) {
                        supportSportType.types.add((int) s);
                    }
                }
                result.data = supportSportType;
                BleLog.e("支持运动类型设置读取回复：" + supportSportType, "");
                break;
            case -33:
                ShortCut shortCut = new ShortCut();
                result.data = shortCut;
                readIndex = 7;
                // The count is a signed byte, so counts of 128 and above read as negative and no
                // shortcuts are added.
                byte lens = packetData[readIndex++];
                if (lens > 0) {
                    byte[] by5 = copyField(packetData, readIndex, lens);
                    for (byte s : by5) {
                        shortCut.shortCuts.add((int) s);
                    }
                }
                BleLog.e("读取手表一级界面快捷方式回复", "");
                break;
            case -30:
                readIndex = 7;
                int len_2 = packetData[readIndex++];
                ArrayList<Integer> list = new ArrayList<>();
                result.data = list;
                // One count byte is followed by four-byte IDs. The loop stops at the count or when
                // fewer than four bytes remain. Example: count 3 with length 16 reads IDs at 8..11
                // and 12..15; 16+4 exceeds 16, so two IDs are returned.
                for (int j = 0; j < len_2 && readIndex + 4 <= packetData.length; j++) {
                    byte b[] = new byte[4];
                    System.arraycopy(packetData, readIndex, b, 0, 4);
                    list.add(ByteUtils.bytesToInt(b));
                    readIndex += 4;
                }
                BleLog.e("所有表盘 ID 读取回复：" + list.toString(), "");
                break;
            case -40:
                SportIdentify sportIdentify = new SportIdentify();
                result.data = sportIdentify;
                readIndex = 8;
                // The bit array is read in the same order the alarm case uses: element 7 is the
                // lowest bit (walk), and elements 6, 5 and 4 are the next three bits.
                byte[] data = ByteUtils.byteToBits(packetData[readIndex]);
                sportIdentify.walk = data[7];
                sportIdentify.run = data[6];
                sportIdentify.car = data[5];
                sportIdentify.bike = data[4];
                BleLog.e("运动识别开关读取回复：" + sportIdentify, "");
                break;
            case -56:
                result.data = packetData[7];
                BleLog.e("运动键功能读取：" + packetData[7], "");
                break;
            case -57:
                SportKm sportKm = new SportKm();
                result.data = sportKm;
                int ik = 7;//开始index是7
                // The two bytes from index 7 are the distance setting and the time setting.
                sportKm.km = packetData[ik++];
                sportKm.time = packetData[ik++];
                BleLog.e("独立运动公里牌读取回复：" + sportKm, "");
                break;
            case -59:
                result.data = packetData[7] & 0xff;
                byte[] longhrs = new byte[4];
                System.arraycopy(packetData, 7, longhrs, 0, 4);
                // The dial ID is the four bytes 7..10 decoded as one integer; this assignment is
                // what result.data holds on return.
                result.data = ByteUtils.bytesToInt(longhrs);
                BleLog.e("表盘ID读取回复：" + ByteUtils.bytesToInt(longhrs), "");

                break;
            default:
                // Any packet type not listed above falls through to the base class status handling
                // instead of being decoded here.
                fillResultFromStatus();
                break;
        }
        return result;
    }

    private static byte[] copyField(byte[] data, int from, int len) {
        // Both ends are clamped to the array, so a bad offset or length yields a short or empty
        // array rather than an exception. Example: length 10, from 8, len 5 gives bytes 8..9; from
        // 12 gives an empty array; a negative len also gives an empty array.
        int start = Math.min(Math.max(from, 0), data.length);
        int end = Math.max(start, Math.min(start + Math.max(len, 0), data.length));
        return Arrays.copyOfRange(data, start, end);
    }

}

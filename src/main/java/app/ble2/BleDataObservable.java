/*
 * Decodes reply packets of command group 0x05 into bean objects; these replies read back reminder
 * and notification settings from the device. isSupported selects this handler by groupId. decode
 * switches on the packetType kept by the base handler and reads fixed offsets of rawData, starting
 * at index 7. It stores the filled bean in a fresh result and logs it. Packet types without a case
 * here are handed to the base class's fillResultFromStatus.
 */
package app.ble2;

import com.teldazo.bean.DontDisturb;
import com.teldazo.bean.LongSit;
import com.teldazo.bean.MsgSetState;
import com.teldazo.bean.MsgState;
import com.teldazo.bean.WashHand;
import com.teldazo.bean.Water;
import com.teldazo.bean.WonmanHealth;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.log.BleLog;
import app.ble.util.ByteUtils;
import app.text.TextBuilders;

public class BleDataObservable extends BaseDataHandler {
    public BleDataObservable(BaseDataHandler handler) {
        super(handler);
    }

    @Override
    public boolean isSupported() {
        // Returns true only for group 0x05, so groupId must already hold the current packet's
        // group when this is asked.
        return groupId == 0x05;
    }

    @Override
    public HandlerBleDataResult decode(byte[] value) {
        BleLog.debug("提醒设置命令..");
        // A new result per call keeps data from an earlier packet out of this one; a packet type
        // with no case leaves result.data unset unless fillResultFromStatus fills it.
        result = new HandlerBleDataResult();
        switch (packetType) {
            case -56://支持消息类型列表单个读取回复
                MsgSetState state = new MsgSetState();
                // reserved is used as a read cursor: the payload begins at index 7, so the type is
                // rawData[7] and the state is rawData[8].
                reserved = 7;
                result.data = state;
                state.type = rawData[reserved++];
                state.state = rawData[reserved++];
                BleLog.info(TextBuilders.newBuilderFrom("支持消息类型列表单个读取回复：").append(state.toString()).toString(), "");
                break;
            case -59://支持消息推送列表读取回复
                MsgState supportMsg = new MsgState();
                reserved = 7;
                // Four bytes at indices 7 to 10 each carry eight support flags; a flag is true
                // when the matching element of the array from ByteUtils.toBits is 1, element 0
                // feeding the first flag of each group and element 7 the last.
                byte byte0 = rawData[reserved++];
                byte[] bits0 = ByteUtils.toBits(byte0);
                supportMsg.linkedin = bits0[0] == 1;
                supportMsg.twitter = bits0[1] == 1;
                supportMsg.messenger = bits0[2] == 1;
                supportMsg.whatsapp = bits0[3] == 1;
                supportMsg.wechat = bits0[4] == 1;
                supportMsg.qq = bits0[5] == 1;
                supportMsg.msg = bits0[6] == 1;
                supportMsg.call = bits0[7] == 1;

                byte byte1 = rawData[reserved++];
                byte[] bits1 = ByteUtils.toBits(byte1);
                supportMsg.viber = bits1[0] == 1;
                supportMsg.calenddar = bits1[1] == 1;
                supportMsg.email = bits1[2] == 1;
                supportMsg.dingding = bits1[3] == 1;
                supportMsg.wechat2 = bits1[4] == 1;
                supportMsg.line = bits1[5] == 1;
                supportMsg.facebook = bits1[6] == 1;
                supportMsg.instargram = bits1[7] == 1;

                byte byte2 = rawData[reserved++];
                byte[] bits2 = ByteUtils.toBits(byte2);
                supportMsg.gmail = bits2[0] == 1;
                supportMsg.tiktok = bits2[1] == 1;
                supportMsg.pinterest = bits2[2] == 1;
                supportMsg.youtube = bits2[3] == 1;
                supportMsg.snapchat = bits2[4] == 1;
                supportMsg.tumblr = bits2[5] == 1;
                supportMsg.kakaotalk = bits2[6] == 1;
                supportMsg.skype = bits2[7] == 1;

                byte byte3 = rawData[reserved++];
                byte[] bits3 = ByteUtils.toBits(byte3);
                // Only element 7 of the fourth byte is used; its other seven bits are ignored.
                supportMsg.other = bits3[7] == 1;


                // 总开关取第12字节的最高位
                supportMsg.totalSwitch = (rawData[12] >> 7 & 1) == 1;

                result.data = supportMsg;

                BleLog.info(TextBuilders.newBuilderFrom("支持消息推送列表读取回复：").append(supportMsg.toString()).toString(), "");
                break;
            case -57://久坐提醒设置读取回复

                LongSit longSit = new LongSit();

                // Start time, end time and mode are single signed bytes at indices 7 to 11; the
                // two-byte fields follow from index 12 up to index 20.
                longSit.startH = rawData[7];
                longSit.startM = rawData[8];
                longSit.endH = rawData[9];
                longSit.endM = rawData[10];

                longSit.model = rawData[11];

                // If the packet ends before index 20, arraycopy throws, the trace is printed, and
                // the bean is still returned with the fields read so far and defaults for the
                // rest.
                try {
                    // The two-byte buffer is reused; each arraycopy overwrites both bytes before
                    // bytesToInt reads them.
                    byte[] dst = new byte[2];
                    System.arraycopy(rawData, 12, dst, 0, 2);
                    longSit.step = ByteUtils.bytesToInt(dst);
                    longSit.state = rawData[14];
                    System.arraycopy(rawData, 15, dst, 0, 2);
                    longSit.repeat = ByteUtils.bytesToInt(dst);
                    System.arraycopy(rawData, 17, dst, 0, 2);
                    longSit.tipRepeat = ByteUtils.bytesToInt(dst);
                    System.arraycopy(rawData, 19, dst, 0, 2);
                    longSit.tipCount = ByteUtils.bytesToInt(dst);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                BleLog.info(TextBuilders.newBuilderFrom("久坐提醒设置读取回复：").append(longSit.toString()).toString(), "");

                result.data = longSit;
                break;
            case -58://女性健康提醒设置读取回复
                WonmanHealth wonmanHealth = new WonmanHealth();
                // Ten settings bytes at indices 7 to 16 map one-to-one onto the bean fields in the
                // order written, each as a signed byte.
                wonmanHealth.preDay = rawData[7];
                wonmanHealth.preDay2 = rawData[7 + 1];
                wonmanHealth.hour = rawData[7 + 2];
                wonmanHealth.mintune = rawData[7 + 3];
                wonmanHealth.length = rawData[7 + 4];
                wonmanHealth.weeklength = rawData[7 + 5];
                wonmanHealth.lastYear = rawData[7 + 6];
                wonmanHealth.lastMonth = rawData[7 + 7];
                wonmanHealth.lastDay = rawData[7 + 8];
                wonmanHealth.state = rawData[7 + 9];
                result.data = wonmanHealth;

                BleLog.info(TextBuilders.newBuilderFrom("女性健康提醒设置读取回复：").append(wonmanHealth.toString()).toString(), "");
                break;
            case -62://勿扰模式设置读取回复
                DontDisturb dontDisturb = new DontDisturb();
                // result.data points at the same object that is filled below, so callers see the
                // filled values even though it is assigned first.
                result.data = dontDisturb;
                reserved = 7;
                dontDisturb.state = rawData[reserved++];
                dontDisturb.startHour = rawData[reserved++];
                dontDisturb.startMinute = rawData[reserved++];
                dontDisturb.endHour = rawData[reserved++];
                dontDisturb.endMinute = rawData[reserved++];
                BleLog.info(TextBuilders.newBuilderFrom("勿扰模式设置读取回复：").append(dontDisturb.toString()).toString(), "");
                break;
            case -61://洗手提醒设置读取回复
                WashHand washHand = new WashHand();

                // Wash-hand and water replies share one seven-byte layout at indices 7 to 13:
                // start hour and minute, end hour and minute, interval, count, state.
                washHand.startHour = rawData[7];
                washHand.startMinute = rawData[8];
                washHand.endHour = rawData[9];
                washHand.endMinute = rawData[10];
                washHand.inteval = rawData[11];
                washHand.count = rawData[12];
                washHand.state = rawData[13];

                result.data = washHand;

                BleLog.info(TextBuilders.newBuilderFrom("洗手提醒设置读取回复：").append(washHand.toString()).toString(), "");
                break;
            case -60://喝水提醒设置读取回复
                Water water = new Water();

                water.startHour = rawData[7];
                water.startMinute = rawData[8];
                water.endHour = rawData[9];
                water.endMinute = rawData[10];
                water.inteval = rawData[11];
                water.count = rawData[12];
                water.state = rawData[13];

                result.data = water;

                BleLog.info(TextBuilders.newBuilderFrom("喝水提醒设置读取回复：").append(water.toString()).toString(), "");
                break;
            default:
                // Any packet type of this group without its own case goes to the base class's
                // fillResultFromStatus.
                fillResultFromStatus();
        }

        return result;
    }

}

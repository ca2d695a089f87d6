/*
 * Decodes packets in the control command group (group 0x03), switching on the inherited packetType
 * and reading the inherited rawData buffer. Some cases parse a bean into a fresh result, some only
 * log a device-initiated event, and the music case answers the device at once by sending the
 * phone's play state and volume back through BleCommander. Packet types with no case go to
 * fillResultFromStatus, and so does 0x8B after it starts the session controller.
 */
package app.ble2;

import com.teldazo.bean.Music;
import com.teldazo.bean.SportInfo;
import com.teldazo.bean.SportTarget;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleCommander;
import app.ble.BleDirs;
import app.ble.VolumeController;
import app.ble.log.BleLog;
import app.ble.callback.EmptyListener;
import app.ble.callback.SessionController;
import app.ble.protocol.Commands;
import app.ble.protocol.PacketCodec;
import app.ble.util.ByteUtils;
import app.text.TextBuilders;

import java.util.Arrays;

/**
 * 响应一级命令：0x03（控制命令）
 */
public class ControlResponseParser extends BaseDataHandler {
    public ControlResponseParser(BaseDataHandler handler) {
        super(handler);
    }

    @Override
    public boolean isSupported() {
        // 控制命令一级为：0x03
        return groupId == 0x03;
    }

    @Override
    public HandlerBleDataResult decode(byte[] value) {
        BleLog.log("控制命令..", BleDirs.LOG_DIR);
        result = new HandlerBleDataResult();
        switch (packetType) {
            case (byte) 0x01: // 发起运动控制
                SportInfo sportInfo = new SportInfo();
                // Hour, minute, second, state and sport type are single signed bytes at offsets 8
                // to 12.
                sportInfo.hour = rawData[8];
                sportInfo.min = rawData[9];
                sportInfo.second = rawData[10];
                sportInfo.state = rawData[11];
                sportInfo.sportType = rawData[12];
                result.data = sportInfo;
                BleLog.log(TextBuilders.newBuilderFrom("设备发起运动控制：").append(sportInfo.toString()).toString(), "");
                break;
            case 0x0C:
                // 设备触发音乐控制
                result.isSendByDevice = true;
                final EmptyListener emptyListener = BleCommander.callbackHandler;
                // The reply is built only when a callback handler is registered, and sent only
                // when BleCommander.canSend allows it. Otherwise nothing is sent, and with no
                // handler nothing is logged either.
                if (emptyListener != null) {
                    final VolumeController controller = VolumeController.instance;
                    Music music = new Music(controller.playState, controller.getVolume());
                    if (BleCommander.canSend(null)) {
                        BleLog.log("getMusic-->:" + music, BleDirs.LOG_DIR);
                        // The reply has nine bytes, with play state at index 7 and volume at index
                        // 8, each narrowed to a byte. The header is copied over the leading bytes,
                        // so it must be at most 7 bytes long to leave those two intact.
                        byte[] command = {0, 0, 0, 0, 0, 0, 0, (byte) music.state, (byte) music.volumn};
                        byte[] header = Commands.MUSIC_HEADER;
                        System.arraycopy(header, 0, command, 0, header.length);
                        BleCommander.sendCommand(8, PacketCodec.pack(command), null);
                    }
                    BleLog.log("设备触发音乐控制", "");
                }
                break;
            case (byte) 0x05:
                BleLog.log("设备触发SOS", "");
                break;
            case (byte) 0x03:
                BleLog.log("设备发起来电接听处理", "");
                break;
            case (byte) 0xCE:
                // 运动时的目标设置
                SportTarget sportTarget = new SportTarget();
                result.data = sportTarget;
                // From offset 7 the layout is a state byte, then distance, time and calories as
                // unsigned 16-bit pairs at 8-9, 10-11 and 12-13; the fixed end index 10 equals
                // reserved + 2 here. Arrays.copyOfRange pads with zeros past the array end, so a
                // short packet yields zero values instead of an exception, as long as each start
                // index is within the array.
                reserved = 7;
                sportTarget.state = rawData[reserved++];
                byte[] read = Arrays.copyOfRange(rawData, reserved, 10);
                reserved += read.length;
                sportTarget.distance = ByteUtils.toUInt16(read);
                read = Arrays.copyOfRange(rawData, reserved, reserved + 2);
                reserved += read.length;
                sportTarget.time = ByteUtils.toUInt16(read);
                read = Arrays.copyOfRange(rawData, reserved, reserved + 2);
                reserved += read.length;
                sportTarget.cal = ByteUtils.toUInt16(read);
                BleLog.log("运动时的目标设置读取回复：" + sportTarget, "");
                break;
            case (byte) 0x8B:
                // No break follows, so after starting the session this case also runs the default
                // branch.
                SessionController sessionController = BleCommander.mainListener;
                if (sessionController != null) {
                    sessionController.start();
                }
            default:
                fillResultFromStatus();
                break;
        }
        return result;
    }

}

/*
 * Decodes one device usage-statistics block into a Maidian object. collectPackets is overridden to
 * hand back the raw frameBuffer, so every packet body is concatenated into one array. That array
 * is then read as 4-byte counters at fixed offsets, and the object is placed in result.data before
 * any field is read.
 */
package app.ble2;

import com.teldazo.bean.Maidian;
import com.teldazo.ble.BleManager;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleDirs;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;

import java.util.List;

public class MaidianParser extends BaseDataReceiver {

    public MaidianParser(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public List<byte[]> collectPackets() {
        return frameBuffer;
    }

    @Override
    public void onComplete(List<byte[]> packets) {
        Maidian maidian = new Maidian();
        result.data = maidian;
        // A local sum of body lengths that shadows the packet-count field of the same name; bodies
        // of 100 and 72 bytes give 172.
        int totalLength = 0;
        for (int i = 0; i < packets.size(); i++) {
            byte[] data = packets.get(i);
            totalLength += data.length;
        }

        BleLog.info("埋点数据接收完毕.....共 " + packets.size() + ",length:" + totalLength, BleDirs.BLE_DIR);

        byte[] dstIndex = new byte[totalLength];
        // readIndex serves here as the write cursor into the joined array.
        readIndex = 0;
        for (int i = 0; i < packets.size(); i++) {
            byte[] data = packets.get(i);
            System.arraycopy(data, 0, dstIndex, readIndex, data.length);
            readIndex += data.length;
        }

        result.data = maidian;

        // Each field is ByteUtils.bytesToInt over 4 bytes copied into this reused buffer.
        byte[] bytes = new byte[4];

        // Offsets 0 to 16 hold the five mainPage counters, 20 to 32 hold the four scTo counters,
        // and 36 holds sportCount.
        System.arraycopy(dstIndex, 0, bytes, 0, 4);
        maidian.mainPageUpCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 4, bytes, 0, 4);
        maidian.mainPageDownCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 8, bytes, 0, 4);
        maidian.mainPageLeftCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 12, bytes, 0, 4);
        maidian.mainPageRightCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 16, bytes, 0, 4);
        maidian.mainPageLongCount = ByteUtils.bytesToInt(bytes);

        System.arraycopy(dstIndex, 20, bytes, 0, 4);
        maidian.scToNoDisturb = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 24, bytes, 0, 4);
        maidian.scToLight = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 28, bytes, 0, 4);
        maidian.scToUpHand = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 32, bytes, 0, 4);
        maidian.scToSet = ByteUtils.bytesToInt(bytes);

        System.arraycopy(dstIndex, 36, bytes, 0, 4);
        maidian.sportCount = ByteUtils.bytesToInt(bytes);

        // Offsets 40 to 72 hold nine page counters.
        System.arraycopy(dstIndex, 40, bytes, 0, 4);
        maidian.todayPageCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 44, bytes, 0, 4);
        maidian.hrPageCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 48, bytes, 0, 4);
        maidian.boPageCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 52, bytes, 0, 4);
        maidian.breathPageCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 56, bytes, 0, 4);
        maidian.timePageCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 60, bytes, 0, 4);
        maidian.secondPageCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 64, bytes, 0, 4);
        maidian.alarmPageCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 68, bytes, 0, 4);
        maidian.musicPageCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 72, bytes, 0, 4);
        maidian.setPageCount = ByteUtils.bytesToInt(bytes);


        //设置子类
        System.arraycopy(dstIndex, 76, bytes, 0, 4);
        maidian.setToUpHandCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 80, bytes, 0, 4);
        maidian.setToNoDisturbCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 84, bytes, 0, 4);
        maidian.setToLightCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 88, bytes, 0, 4);
        maidian.setToLightTimeCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 92, bytes, 0, 4);
        maidian.setToDialplateCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 96, bytes, 0, 4);
        maidian.setToTurnOffCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 100, bytes, 0, 4);
        maidian.setToResetCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 104, bytes, 0, 4);
        maidian.setToFactoryCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 108, bytes, 0, 4);
        maidian.setToGuanCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 112, bytes, 0, 4);
        maidian.setToAboutCount = ByteUtils.bytesToInt(bytes);

        //手表点击次数
        System.arraycopy(dstIndex, 116, bytes, 0, 4);
        // Offsets 116 to 124 hold the three click counters.
        maidian.singClickCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 120, bytes, 0, 4);
        maidian.doubleClickCount = ByteUtils.bytesToInt(bytes);
        System.arraycopy(dstIndex, 124, bytes, 0, 4);
        maidian.longClickCount = ByteUtils.bytesToInt(bytes);

        //设备电量
        int index = 128;
        // Five power values sit at 128, 132, 136, 140 and 144, leaving index at 148.
        for (int i = 0; i < 5; i++) {
            System.arraycopy(dstIndex, index, bytes, 0, 4);
            int power = ByteUtils.bytesToInt(bytes);
            maidian.powers.add(power);
            index += 4;
        }

        //上次充电时间
        for (int i = 0; i < 6; i++) {
            System.arraycopy(dstIndex, index, bytes, 0, 4);
            int chargeDays = ByteUtils.bytesToInt(bytes);
            maidian.lastChargeDays.add(chargeDays);
            index += 4;
        }

        // fails when a sync timed out without a manager instance
        if (timedOut && BleManager.getInstance() == null) {
            throw new NullPointerException();
        }
        // Runs only if the check above does not throw.
        BleLog.info("埋点数据： " + maidian.toString(), "");

    }
}

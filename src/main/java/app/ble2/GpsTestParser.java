package app.ble2;

import com.teldazo.ble.HandlerBleDataResult;

import java.util.List;

/**
 * Data of the watch's GPS sensor test (group 0x04, 0x8E): the collected records are handed on as
 * they are, one byte array each.
 */
public class GpsTestParser extends BaseDataReceiver {

    public GpsTestParser(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void onComplete(List<byte[]> packets) {
        result.data = packets;
    }
}

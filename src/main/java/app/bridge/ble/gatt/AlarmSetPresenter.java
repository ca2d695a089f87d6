package app.bridge.ble.gatt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.teldazo.ble.HandlerBleDataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.ble.callback.Callback;

/**
 * The second GATT service some watches offer (de5bf728…, the file/dial transfer service):
 * BleManager hands it the connection (configure), passes on its notifications (onData) and, after
 * each confirmed write, has the next packet written (packets/packetIndex/writePacket).
 */
@SuppressLint("MissingPermission")
public class AlarmSetPresenter {
    private static AlarmSetPresenter instance;

    /** Waiting for the next notification of the service; cleared on disconnect. */
    public static Callback pending;

    public BluetoothGatt gatt;
    public BluetoothGattService service;
    public BluetoothGattCharacteristic rxCharacteristic;
    public BluetoothGattCharacteristic txCharacteristic;
    /** Gets every notification of the service, as a HandlerBleDataResult holding the bytes. */
    public Callback writeCallback;
    public int mtu = 20;
    /** Seconds a transfer may wait for the watch. */
    public int timeout = 30;
    public List<byte[]> packets = new ArrayList<>();
    public int packetIndex;

    public static synchronized AlarmSetPresenter getInstance() {
        if (instance == null) {
            instance = new AlarmSetPresenter();
        }
        return instance;
    }

    /** Finds the service and its write characteristic on a connected gatt. */
    public void configure(BluetoothGatt gatt, UUID serviceUuid, UUID writeUuid) {
        this.gatt = gatt;
        service = gatt.getService(serviceUuid);
        txCharacteristic = service == null ? null : service.getCharacteristic(writeUuid);
        rxCharacteristic = txCharacteristic;
    }

    /**
     * Splits data into packets of at most mtu - 3 bytes and writes the first; BleManager writes
     * each next one once the previous is confirmed. The next notification goes to callback.
     */
    public boolean send(byte[] data, Callback callback) {
        if (gatt == null || txCharacteristic == null) {
            return false;
        }
        int size = Math.max(1, mtu - 3);
        List<byte[]> parts = new ArrayList<>();
        for (int i = 0; i < data.length; i += size) {
            byte[] part = new byte[Math.min(size, data.length - i)];
            System.arraycopy(data, i, part, 0, part.length);
            parts.add(part);
        }
        packets = parts;
        packetIndex = 0;
        pending = callback;
        return packets.isEmpty() || writePacket(gatt, packets.get(0));
    }

    public boolean writePacket(BluetoothGatt gatt, byte[] packet) {
        if (gatt == null || txCharacteristic == null) {
            return false;
        }
        txCharacteristic.setValue(packet);
        return gatt.writeCharacteristic(txCharacteristic);
    }

    /** A notification of the service: to the waiting callback (once), then to writeCallback. */
    public void onData(byte[] data) {
        HandlerBleDataResult result = new HandlerBleDataResult();
        result.recevied = data;
        result.data = data;
        Callback waiting = pending;
        if (waiting != null) {
            pending = null;
            waiting.complete(0, result);
        }
        if (writeCallback != null) {
            writeCallback.complete(0, result);
        }
    }
}

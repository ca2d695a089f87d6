/*
 * Bluetooth UUID constants: the first three use the Bluetooth base UUID with the battery service,
 * configuration descriptor and battery level numbers; the last is a full 128-bit UUID outside that
 * base.
 */
package app.ble.protocol;

import java.util.UUID;

public class BleUuids {
    public static final UUID batteryServiceUuid = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID batteryLevelUuid = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    public static final UUID customServiceUuid = UUID.fromString("7905fff0-b5ce-4e99-a40f-4b1e122d00d0");
}

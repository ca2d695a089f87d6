/*
 * Holds three fixed UUIDs that match in every group but the first, whose last hex digit runs 8, 9,
 * a across serviceUuid, notifyUuid and writeUuid.
 */
package g.p.a.callback;

import java.util.UUID;

public class UuidConstants {

    public final static UUID serviceUuid = UUID.fromString("de5bf728-d711-4e47-af26-65e3012a5dc7");

    public final static UUID notifyUuid = UUID.fromString("de5bf729-d711-4e47-af26-65e3012a5dc7");

    public final static  UUID writeUuid = UUID.fromString("de5bf72a-d711-4e47-af26-65e3012a5dc7");

    static {
        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    }
}

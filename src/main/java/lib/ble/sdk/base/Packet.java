package lib.ble.sdk.base;

/**
 * One packet received from the watch's transfer service.
 */
public class Packet {
    public final byte[] data;

    public Packet(byte[] data) {
        this.data = data;
    }
}

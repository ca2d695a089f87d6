package app.ble.protocol;

/**
 * Command prefixes under the names BleParamSource reads; each is the Commands entry of that
 * number.
 */
public interface CommandCodes {
    byte[] COMMAND_BYTES_70 = Commands.commandBytes70;
}

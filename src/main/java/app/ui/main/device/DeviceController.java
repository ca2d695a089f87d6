package app.ui.main.device;

/**
 * Control of the phone from the watch (music and the like).
 */
public class DeviceController {

    /**
     * What the device-event listener must also be to receive control requests from the watch.
     */
    public interface ControlListener {
    }
}

package app.ble.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Line parts of the BLE log file: the time stamp put before each line and the line separator.
 */
public class LogHeader {
    public static final String LINE_SEP = System.getProperty("line.separator");

    public String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }
}

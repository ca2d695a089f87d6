package crash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler that Logger.init installs: writes the stack trace into logPath, then
 * hands the exception on to the handler that was the default before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final CrashHandler instance = new CrashHandler();
    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public String logPath;

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date());
            FileWriter writer = new FileWriter(new File(logPath, "crash.log"), true);
            writer.write(time + ":" + thread.getName() + " " + trace + "\n");
            writer.close();
        } catch (Throwable ignored) {
            // the crash itself is still handed on below
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}

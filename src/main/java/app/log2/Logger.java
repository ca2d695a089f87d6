/*
 * Creates per-category log folders under the app's files directory, installs the crash handler,
 * and appends timestamped lines to log files. init must run first, because it fills the static
 * folder paths that writeAppLog, print and clearLogFiles read. Until then those paths are null.
 * The level methods send a line to logcat and then go through writeAppLog to writeLog. writeLog
 * gets the file for a folder and the current date from FileLogUtils, appends one line and catches
 * every failure.
 */
package app.log2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import crash.CrashHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 总日志写入类
 */
public class Logger {
    /**
     * Root log folder ending in a slash; each category folder is built by appending a name to it,
     * such as logDir + "app/".
     */
    public static String logDir;
    /**
     * Kept from init and also handed to the crash handler.
     */
    public static Context context;
    public static String appLogDir;
    public static String networkLogDir;
    public static String deviceLogDir;
    public static String productLogDir;
    /**
     * The same folder as appLogDir, under the name some callers read; set by init.
     */
    public static String APP_LOG_DIR;

    /**
     * The one Logger some callers pass ahead of their items (Logger.INSTANCE, instance, DEFAULT,
     * defaultLogger); every such call writes to the app log.
     */
    public static final Logger INSTANCE = new Logger();
    public static final Logger instance = INSTANCE;
    public static final Logger DEFAULT = INSTANCE;
    public static final Logger defaultLogger = INSTANCE;

    public static void init(Context context) {
        Logger.context = context;
        // getFilesDir() returns a File, and concatenation uses its path, giving something like
        // <files dir>/logger/.
        logDir = context.getFilesDir() + "/logger/";
        appLogDir = logDir + "app/";
        APP_LOG_DIR = appLogDir;
        networkLogDir = logDir + "network/";
        deviceLogDir = logDir + "devices/";
        productLogDir = logDir + "product/";

        // mkdirs also creates missing parents, so logDir itself appears with the first folder. Its
        // result is not checked, so a failed creation only shows later, when writeLog opens a
        // file.
        File appDir = new File(appLogDir);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File networkDir = new File(networkLogDir);
        if (!networkDir.exists()) {
            networkDir.mkdirs();
        }
        File deviceDir = new File(deviceLogDir);
        if (!deviceDir.exists()) {
            deviceDir.mkdirs();
        }
        File productDir = new File(productLogDir);
        if (!productDir.exists()) {
            productDir.mkdirs();
        }

        //------ app 启动注册的异常日志处理工具 ------
        CrashHandler crashHandler = CrashHandler.instance;
        crashHandler.context = context;
        // The current default handler must be read before it is replaced; reversing these two
        // steps would store the crash handler as its own fallback.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        CrashHandler.instance.logPath = appLogDir;
        if (!TextUtils.isEmpty(appLogDir)) {
            File crashLogDir = new File(appLogDir);
            if (!crashLogDir.exists()) {
                crashLogDir.mkdirs();
            }
        }
    }


    /**
     * 写日志到 app 日志文件
     */
    public static void writeAppLog(Object... objects) {
        writeLog(appLogDir, objects);
    }

    public static String getAppLogDir() {
        return appLogDir;
    }

    /**
     * Debug, info, warning and error lines: each goes to logcat at its level (the first item as
     * tag) and, like writeAppLog, into the app log file.
     */
    public static void d(Object... objects) {
        print(Log.DEBUG, objects);
    }

    public static void i(Object... objects) {
        print(Log.INFO, objects);
    }

    public static void w(Object... objects) {
        print(Log.WARN, objects);
    }

    public static void e(Object... objects) {
        print(Log.ERROR, objects);
    }

    public static void loge(Object... objects) {
        print(Log.ERROR, objects);
    }

    /**
     * The logger argument is not read; these overloads behave exactly like the plain d and
     * writeAppLog calls.
     */
    public static void d(Logger logger, Object... objects) {
        d(objects);
    }

    public static void log(Logger logger, Object... objects) {
        writeAppLog(objects);
    }

    public static void appLog(Logger logger, Object... objects) {
        writeAppLog(objects);
    }

    /**
     * Other names callers use for writeLog(logPath, objects).
     */
    public static void write(String logPath, Object... objects) {
        writeLog(logPath, objects);
    }

    public static void writeComplexLog(String logPath, Object... objects) {
        writeLog(logPath, objects);
    }

    public static void writeCloseableLog(String logPath, Object... objects) {
        writeLog(logPath, objects);
    }

    private static void print(int priority, Object[] objects) {
        // The first item becomes the tag only when there are two or more items, and it still stays
        // in the content. For example, d("BLE", "ok") logs tag "BLE" with content "BLE ok ". A
        // single item, or none, uses the tag "Logger".
        String tag = objects.length > 1 ? String.valueOf(objects[0]) : "Logger";
        Log.println(priority, tag, buildContent(objects));
        // Every level, debug included, is also written to the app file.
        writeAppLog(objects);
    }

    /**
     * 拼接所有参数并加空格
     */
    public static String buildContent(Object[] objects) {
        // Each item is followed by a space, so the result always ends in one. For example, ["a",
        // 1] gives "a 1 ", a null item becomes "null", and no items give "".
        StringBuilder param = new StringBuilder();
        for(Object o:objects){
            param.append(o).append(' ');
        }
        return param.toString();
    }

    /**
     * 写日志
     * @param logPath 日志目录
     * @param objects 日志内容，各项之间以空格分隔
     */
    public static void writeLog(String logPath, Object... objects) {
        String content = buildContent(objects);

        try {
            // The target file depends on the folder and the current date; FileLogUtils decides the
            // file name.
            File logFile = FileLogUtils.INSTANCE.getLogFile(logPath, new Date());
            // Append mode keeps earlier lines, and the file is opened and closed again on every
            // call.
            FileWriter fileWriter = new FileWriter(logFile.getAbsolutePath(), true);
            // The line is year-month-day hours:minutes:seconds:milliseconds, then ":", the content
            // and a newline.
            String format = "yyyy-MM-dd HH:mm:ss:SSS";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
            String date = simpleDateFormat.format(new Date());
            fileWriter.write(date + ":" + content + "\n");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            // I/O errors are only printed, never written back into a log file.
            e.printStackTrace();
        } catch (Throwable t){
            // Any other failure is recorded in the app log through writeAppLog, unless the app log
            // itself is the one that failed.
            t.printStackTrace();
            if (!TextUtils.equals(logPath, appLogDir)) {
                writeAppLog("写入日志出错: "+t);
            }
        }
    }

    /**
     * Only the product folder is cleared; the app, network and device logs are left as they are.
     */
    public static void clearLogFiles() {
        File productDir = new File(productLogDir);
        if (productDir.exists()) {
            if (productDir.isDirectory()) {
                File[] files = productDir.listFiles();
                for (File file : files) {
                    try {
                        // Each entry is deleted on its own, so one failure does not stop the
                        // others.
                        FileLogUtils.INSTANCE.deleteRecursively(file);
                    } catch (Throwable t) {
                        // 删除失败时跳过该文件
                    }

                }
            } else {
                productDir.isFile();
            }
        }
    }
}

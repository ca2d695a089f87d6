/*
 * Sends headset-hook key events and ends phone calls from code. simulateWiredHeadsetKey broadcasts
 * a headset-hook media-button event, framing it with plug and unplug broadcasts when no wired
 * headset is attached. endCall uses TelecomManager on Android 9 and later and, below that, invokes
 * endCall by reflection on the object returned by TelephonyManager's hidden getITelephony. Each
 * caught exception in endCall falls back to endCallViaServiceManager, which fetches the phone
 * binder from ServiceManager by reflection and logs its own failures.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.xj.inxfit.BaseApplication;

import app.log2.Logger;

import app.telephony.Telephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhoneUtils {

    /**
     * 模拟拔掉耳机行为
     *
     * @param context context
     */
    public static void simulateWiredHeadsetKey(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // With no wired headset reported, the key event is framed by a plug broadcast and an
        // unplug broadcast, so receivers see a headset present while the hook key arrives.
        if (!audioManager.isWiredHeadsetOn()) {
            //通过广播插入耳机
            Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
            // In ACTION_HEADSET_PLUG extras, state 1 means plugged in and microphone 0 means the
            // headset has no mic.
            intent.putExtra("state", 1);
            intent.putExtra("microphone", 0);
            intent.putExtra("name", "");
            // The plug broadcast may be refused with SecurityException; it is logged and the key
            // event is still sent.
            try {
                context.sendBroadcast(intent);
            } catch (SecurityException e) {
                Logger.writeLog(Logger.appLogDir, "PhoneUtils", e.getMessage());
            }
            //发送耳机按键
            Intent explicitIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            // A single ACTION_UP event of KEYCODE_HEADSETHOOK, the key of a wired headset's one
            // button.
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
            explicitIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            // Ordered broadcast with no receiver permission, so media-button receivers get it one
            // at a time by priority and any of them can abort it.
            context.sendOrderedBroadcast(explicitIntent, null);
            //通过广播拔出耳机
            Intent intentPlug = new Intent(Intent.ACTION_HEADSET_PLUG);
            // State 0 reports the headset removed again, undoing the plug broadcast sent above.
            intentPlug.putExtra("state", 0);
            intentPlug.putExtra("microphone", 0);
            intentPlug.putExtra("name", "");
            try {
                context.sendBroadcast(intentPlug);
            } catch (SecurityException e) {
                Logger.writeLog(Logger.appLogDir, "PhoneUtils", e.getMessage());
            }
        } else {
            // A wired headset is already attached, so only the hook key is sent.
            Intent explicitIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
            explicitIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(explicitIntent, null);
        }
    }


    // 电话挂断
    public static void endCall(Context context) {
        Method mtdEndCall = null;
        Object telephonyService = null;
        try {
            // TelecomManager.endCall exists from API 28 (P) and needs ANSWER_PHONE_CALLS; a
            // missing grant surfaces as the SecurityException caught below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//需要权限permission.ANSWER_PHONE_CALLS
                TelecomManager tm = (TelecomManager) BaseApplication.instance.getSystemService(Context.TELECOM_SERVICE);
                if (tm != null) {
                    tm.endCall();
                }
            } else {
                // Below P the hidden telephony object is fetched by reflection; if that returns
                // null, nothing else is tried.
                telephonyService = getTelephonyService(context);
                if (telephonyService != null) {
                    mtdEndCall = telephonyService.getClass().getMethod("endCall");
                    // setAccessible lets invoke succeed even when the method's class is not
                    // public.
                    mtdEndCall.setAccessible(true);
                    mtdEndCall.invoke(telephonyService);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            Logger.writeLog(Logger.appLogDir, "PhoneUtils", e.getMessage());
            endCallViaServiceManager();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Logger.writeLog(Logger.appLogDir, "PhoneUtils", e.getMessage());
            endCallViaServiceManager();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logger.writeLog(Logger.appLogDir, "PhoneUtils", e.getMessage());
            endCallViaServiceManager();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.writeLog(Logger.appLogDir, "PhoneUtils", e.getMessage());
            endCallViaServiceManager();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Logger.writeLog(Logger.appLogDir, "PhoneUtils", e.getMessage());
            endCallViaServiceManager();
        }
    }

    /**
     * Calls TelephonyManager's hidden getITelephony by reflection and returns its result, or null
     * when any of the listed reflection errors occurs; those errors are only printed, not logged.
     */
    public static Object getTelephonyService(Context context) {
        Object telephonyService = null;
        Method method = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            method = tm.getClass().getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            telephonyService = method.invoke(tm);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return telephonyService;
    }

    /**
     * 反射技术 挂断电话
     */
    public static void endCallViaServiceManager() {
        try {
            // ServiceManager.getService(String) is static, so invoke gets a null receiver; "phone"
            // names the telephony binder.
            Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            IBinder ibinder = (IBinder) getService.invoke(null, "phone");
            // Telephony.Stub.asInterface wraps the raw binder so endCall can be called on it
            // directly.
            Telephony.Stub.asInterface(ibinder).endCall();
        } catch (NoSuchMethodException e) {
            Logger.writeLog(Logger.appLogDir, "d0", "", e);
        } catch (ClassNotFoundException e) {
            Logger.writeLog(Logger.appLogDir, "d0", "", e);
        } catch (Exception e) {
            Logger.writeLog(Logger.appLogDir, "d0", "", e);
        }
    }
}

/*
 * Holds the shared music state (audio manager, play state, volume percent, title) in one instance
 * and turns device commands arriving on stateListener into local playback actions. States 1 to 4
 * send play, pause, previous or next media keys, and state 5 sets the music stream volume from a
 * percentage. After each command it reports back with BleCommander.setWakeSettings when BleManager
 * has a bridge service. Otherwise it sets suppressSend, so MusicVolumeReceiver skips its next
 * report. context and audioManager must be set before keys are sent or getProcessName runs.
 */
package app.ble;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import app.ble.callback.SportListener;
import app.ble.callback.SportListenerAdapter;
import app.ble.log.BleLog;

import com.teldazo.ble.BleManager;

/**
 * 控制音量增加减少
 */

public class VolumeController {

    /**
     * Single shared instance, created eagerly; MusicVolumeReceiver reads and writes its fields
     * directly.
     */
    public static VolumeController instance = new VolumeController();

    public Context context;
    public AudioManager audioManager;

    public int playState;
    public int volume;
    public String musicTitle = "";
    /**
     * One-shot flag: set before a device-driven change, then cleared by MusicVolumeReceiver on the
     * next music volume broadcast instead of sending that broadcast on.
     */
    public boolean suppressSend;

    public void setMusicTitle(String musicTitle) {
        if (musicTitle != null&&!musicTitle.isEmpty()) {
            this.musicTitle = musicTitle;
        }
    }

    /**
     * A volume of 0 counts as not yet known, so it is recomputed on each call while it stays 0; a
     * null audio manager leaves it at 0.
     */
    public int getVolume(){
        if(volume==0){
            if (audioManager != null) {
                volume = (int) ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 1.0f)) * 100);
            }
        }
        return volume;
    }

    public boolean sendKeyCode(int keyCode) {
        BleLog.debug(getProcessName(), BleDirs.LOG_DIR);
        // Keys are dispatched only when this runs in the process named after the package; any
        // other process skips both events.
        if (getProcessName().equals(context.getPackageName())) {
            // Down and up share one event time, a millisecond behind current uptime; the up event
            // is a copy of the down event with only its action changed.
            long eventTime = SystemClock.uptimeMillis()-1;
            KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0);
            dispatchKey(downEvent, keyCode);
            KeyEvent upEvent = KeyEvent.changeAction(downEvent, KeyEvent.ACTION_UP);
            dispatchKey(upEvent, keyCode);
        }
        return false;
    }

    public final void dispatchKey(KeyEvent event, int code) {
        if (audioManager == null) return;
        // Volume keys become direct adjustments of the music stream that show the system volume UI
        // and play a sound, rather than dispatched key events.
        if (code == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        } else if (code == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        } else {
            try {
                // Other keys, such as the play, pause, previous and next codes, go to the audio
                // manager as media key events; failures are printed and swallowed.
                audioManager.dispatchMediaKeyEvent(event);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 获取当前进程名
     */
    public final String getProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for this pid; with no match the result stays an empty
        // string, which never equals the package name.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid)
                processName = process.processName;
        }

        return processName;
    }

    public SportListener stateListener = new SportListenerAdapter() {

        @Override
        public void onTimeChanged(int state, int vol) {
            BleLog.debug("state:" + state + ",vol:" + vol, BleDirs.LOG_DIR);
            if (!BleCommander.musicReceiverEnabled) {
                return;
            }
            switch (state) {
                case 1:
                    VolumeController.instance.playState = 1;
                    sendKeyCode(KeyEvent.KEYCODE_MEDIA_PLAY);
                    if (BleManager.getInstance().hasBridgeService) {
                        BleCommander.setWakeSettings(volume, 1, null);
                    } else {
                        suppressSend = true;
                    }

                    break;
                case 2:
                    sendKeyCode(KeyEvent.KEYCODE_MEDIA_PAUSE);
                    VolumeController.instance.playState = 2;
                    if (BleManager.getInstance().hasBridgeService) {
                        BleCommander.setWakeSettings(volume, 2, null);
                    } else {
                        suppressSend = true;
                    }
                    break;
                // Previous and next both mark the state as playing (1), the same value case 1
                // sets.
                case 3:
                    sendKeyCode(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                    VolumeController.instance.playState = 1;
                    if (BleManager.getInstance().hasBridgeService) {
                        BleCommander.setWakeSettings(volume, 1, null);
                    } else {
                        suppressSend = true;
                    }
                    break;
                case 4:
                    sendKeyCode(KeyEvent.KEYCODE_MEDIA_NEXT);
                    VolumeController.instance.playState = 1;
                    if (BleManager.getInstance().hasBridgeService) {
                        BleCommander.setWakeSettings(volume, 1, null);
                    } else {
                        suppressSend = true;
                    }
                    break;
                case 5:

                    volume = vol;
                    // The incoming value is a percentage. With vol 50 and a maximum of 15, the
                    // level is 15 × 0.5 = 7.5, truncated to 7; the stored volume stays 50.
                    float curVolumePercent = (float) vol / 100;
                    if (audioManager != null) {
                        BleLog.debug("MusicControl " + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), BleDirs.LOG_DIR);
                        int transedVolume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * curVolumePercent);
                        BleLog.debug("MusicControl setvolum " + transedVolume, BleDirs.LOG_DIR);

                        // Set before setStreamVolume, so the broadcast this change triggers is not
                        // sent back to the device.
                        suppressSend = true;
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, transedVolume, AudioManager.FLAG_PLAY_SOUND);
                    }
                    if (BleManager.getInstance().hasBridgeService) {
                        BleCommander.setWakeSettings(volume, playState, null);
                    } else {
                        suppressSend = true;
                    }
                    break;
            }
        }
    };


}

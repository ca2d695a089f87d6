/*
 * Reacts to system broadcasts while BleCommander.musicReceiverEnabled is set. It records a music
 * title from the intent extras. When the music stream's volume changes, it stores the new level as
 * a percentage on the shared VolumeController and reports title, volume and play state through
 * BleCommander.setMusicTitle. A change the controller caused itself is skipped once, through
 * suppressSend.
 */
package app.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import app.ble.log.BleLog;

public class MusicVolumeReceiver extends BroadcastReceiver {

    /**
     * Last title seen by this receiver; it keeps its old value when an intent carries neither
     * album nor artist.
     */
    public String musicTitle = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        BleLog.info(intent.getAction());
        if (!BleCommander.musicReceiverEnabled) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        String artistName = intent.getStringExtra("artist");
        String albumName = intent.getStringExtra("album");
        intent.getStringExtra("track");
        intent.getBooleanExtra("playing", false);
        BleLog.debug("artistName:" + artistName + " album: " + albumName + " track:", BleDirs.LOG_DIR);

        // Album wins over artist, so an intent with both sets the title to the album.
        if(!TextUtils.isEmpty(albumName)){
            musicTitle = albumName;
        }else if(!TextUtils.isEmpty(artistName)){
            musicTitle = artistName;
        }
        if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {//音量改变广播
            // The controller's title is only filled while it is empty, and setMusicTitle ignores
            // empty strings, so the first non-empty title stays.
            if(TextUtils.isEmpty(VolumeController.instance.musicTitle)){
                if(!musicTitle.isEmpty()){
                    VolumeController.instance.setMusicTitle(musicTitle);
                }
            }
            BleLog.debug("Music voice change musicTitle = " + VolumeController.instance.musicTitle, BleDirs.LOG_DIR);
            // A missing stream type extra yields -1, which never matches STREAM_MUSIC, so such
            // broadcasts send nothing.
            int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            if (streamType == AudioManager.STREAM_MUSIC) {
                VolumeController controller = VolumeController.instance;
                AudioManager audioManager = controller.audioManager;
                if (audioManager != null) {
                    // Percent of the maximum, truncated: level 7 of 15 gives 7/15 × 100 = 46.67,
                    // stored as 46.
                    controller.volume = (int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (controller.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 1.0f) * 100);
                    BleLog.debug("currentVol:" + controller.volume + " musicTitle = " + controller.musicTitle, BleDirs.LOG_DIR);
                    // The flag is consumed here, so the next music volume change is sent normally.
                    if(controller.suppressSend){
                        BleLog.debug("设备控制音量导致的音量改变，非APP操作音量不发送数据到设备",BleDirs.LOG_DIR);
                        controller.suppressSend = false;
                    } else {
                        BleCommander.setMusicTitle(controller.musicTitle, controller.volume, controller.playState, null);
                    }
                }
            }
        }
    }
}

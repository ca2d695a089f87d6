/*
 * Notification listener that registers a RemoteController with AudioManager so it can observe the
 * active media player. It forwards the track title and play or pause state to
 * BleCommander.setMusicTitle on the main thread. The static lastMusicTitle and
 * VolumeController.instance.playState hold the last values sent, so only changes are forwarded.
 * Both update callbacks return early unless BleCommander.musicReceiverEnabled and
 * volumeReceiverEnabled are both true. The handler the callbacks post to is created in onCreate.
 */
package com.teldazo;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;

import app.ble.BleCommander;
import app.ble.BleDirs;
import app.ble.VolumeController;
import app.ble.log.BleLog;

@SuppressLint("OverrideAbstract")
public class MusicService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {

    /**
     * Bound to the main looper in onCreate; every BLE send from the callbacks below is posted
     * through it.
     */
    public Handler handler;
    public RemoteController remoteController;
    /**
     * Static, so it is shared by all instances; it starts empty, so the first non-empty title
     * counts as a change.
     */
    public static String lastMusicTitle = "";

    @Override
    public void onClientChange(boolean clearing) {

    }


    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        // Each lookup falls back to "" when the player does not supply that key.
        String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "");
        String composer = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "");
        String artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "");
        // The log labels follow the keys, not the variable names: "author" prints the
        // METADATA_KEY_AUTHOR value and "albumartist" prints the METADATA_KEY_ALBUMARTIST value.
        String albumartist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_AUTHOR, "");
        //获取字段 KEY_TITLE = 7;  KEY_ARTIST = 2;  KEY_AUTHOR = 3; MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST = 13; MediaMetadataRetriever.METADATA_KEY_AUTHOR;
        BleLog.log("title:" + title + ",artist:" + artist + ",author:" + albumartist + ",albumartist:" + composer,
                BleDirs.LOG_DIR);
        if (! BleCommander.musicReceiverEnabled){
            return;
        }
        if (!BleCommander.volumeReceiverEnabled){
            return;
        }
        VolumeController.instance.setMusicTitle(lastMusicTitle);

        BleLog.debug("lastMusicTitle:" + lastMusicTitle + ",currentThread:" + Thread.currentThread().getName()
                + "," + toString());
        // A repeat of the same title, for example on an artwork-only update, sends nothing.
        if (!lastMusicTitle.equals(title)) {
            lastMusicTitle = title;
            // The runnable reads the static field when it runs, so if the title changes again
            // before it runs, the newer title is sent.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BleCommander.setMusicTitle(lastMusicTitle,
                            VolumeController.instance.getVolume(),
                            VolumeController.instance.playState,
                            null);
                }
            });
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        BleLog.log("state:" + state, BleDirs.LOG_DIR);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        BleLog.log("state:" + state, BleDirs.LOG_DIR);
        if (! BleCommander.musicReceiverEnabled){
            return;
        }
        if (!BleCommander.volumeReceiverEnabled){
            return;
        }
        VolumeController.instance.setMusicTitle(lastMusicTitle);
        // Playing, rewinding and fast-forwarding all map to play state 1; every other state,
        // including stopped, buffering and error, falls to the else branch and state 2.
        if (RemoteControlClient.PLAYSTATE_PLAYING == state || RemoteControlClient.PLAYSTATE_REWINDING ==
                state || RemoteControlClient.PLAYSTATE_FAST_FORWARDING == state) {
            // playState doubles as the dedupe key: a second "playing" report while already 1 sends
            // nothing.
            if (VolumeController.instance.playState == 1) {   //防止重复设置播放状态

                BleLog.log(" alreay STATE_PLAY", BleDirs.LOG_DIR);
                return;
            }
            //播放中，更新为原来的音量、状态继续播放
            VolumeController.instance.playState = 1;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BleCommander.setMusicTitle(lastMusicTitle, VolumeController.instance.getVolume(),
                            1, null);
                }
            });
        } else {
            if (VolumeController.instance.playState == 2) {   //防止重复设置播放状态
                BleLog.log(" alreay STATE_PAUSE", BleDirs.LOG_DIR);
                return;
            }
            //暂停
            VolumeController.instance.playState = 2;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BleCommander.setMusicTitle(lastMusicTitle,VolumeController.instance.getVolume(),
                            2, null);
                }
            });
        }
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service is both the context and the OnClientUpdateListener, so the update callbacks
        // above run on it.
        remoteController = new RemoteController(this, this);
        boolean success;
        try {
            // Registration fails with SecurityException if notification-listener access is not
            // granted; a failure is logged and leaves success false.
            success = ((AudioManager) getSystemService(AUDIO_SERVICE)).registerRemoteController(remoteController);
        } catch (NullPointerException ex) {
            success = false;
            BleLog.log("注册音乐控制失败 ：" + ex.getMessage(), BleDirs.LOG_DIR);
        } catch (SecurityException ex) {
            success = false;
            BleLog.log("注册音乐控制失败 ：" + ex.getMessage(), BleDirs.LOG_DIR);
        }
        if (success) {
            try {
                // Artwork size and position-check mode are configured only after a successful
                // registration; an IllegalArgumentException from these calls is printed and
                // otherwise ignored.
                remoteController.setArtworkConfiguration(100, 100);
                remoteController.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        BleLog.log("onCreate", BleDirs.LOG_DIR);
        handler = new Handler(Looper.getMainLooper());
    }

}

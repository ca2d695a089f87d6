package app.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.xj.inxfit.BaseApplication;

public class SoundVibrator {
    public Vibrator vibrator;
    public MediaPlayer player;
    public static SoundVibrator instance;

    /**
     * Created on first call and reused afterwards. The null check is not synchronized.
     */
    public static SoundVibrator getInstance() {
        if (instance == null) {
            instance = new SoundVibrator();
        }
        return instance;
    }

    /**
     * Vibrates in a repeating pattern until stopVibrator is called.
     */
    public void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) BaseApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(new long[]{500, 1000}, 0);
    }

    public void stopVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Plays the default ringtone in a loop until stopPlayer is called.
     */
    public void startPlayer(Context context) {
        stopPlayer();
        player = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (player != null) {
            player.setLooping(true);
            player.start();
        }
    }

    public void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}

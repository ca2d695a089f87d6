package app.common;

import android.media.MediaPlayer;
import android.os.Vibrator;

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
}

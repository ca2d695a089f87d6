package auth.interactive;

import android.os.Bundle;

/**
 * InteractionHost
 *
 * An interface for interaction with the hosting environment for interactive fragments.
 */
public interface InteractionHost {

    /**
     * TAG
     *
     * A string to use when identifying and looking up the interaction fragment.
     */
    String TAG = InteractionState.class.getName() + ".tag";

    /**
     * Typed as Object because the platform and support fragments return different activity
     * classes.
     */
    Object getHostActivity();
    Object getHostContext();
    Object restoreFragment(Bundle state);
    InteractionState getState();

}

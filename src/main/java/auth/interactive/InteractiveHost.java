package auth.interactive;

import android.content.Context;

import com.amazon.identity.auth.device.interactive.InteractiveRequestRecord;

/*
 * InteractiveHost gives access to the host and the interaction state
 * while a user is interacting with a request.
 */
public interface InteractiveHost {

    /**
     * Hands a request record to the host's interaction state for processing.
     */
    void onRequest(InteractiveRequestRecord irr);

    Context getContext();

    Object getHost();

    boolean isDetached();

    InteractionState getState();

}

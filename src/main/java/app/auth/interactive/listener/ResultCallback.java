package app.auth.interactive.listener;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

/**
 * Outcome of an authorization call: a result bundle or an error.
 */
public interface ResultCallback {
    void onSuccess(Bundle bundle);

    void onError(AuthError authError);
}

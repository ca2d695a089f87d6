/*
 * Combines ResultCallback and ApiCallback into one listener that gets an AuthError on failure, and
 * a Bundle on success or while pending.
 */
package app.auth.callback;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

import auth.api.ApiCallback;
import app.auth.interactive.listener.ResultCallback;

public interface AuthCallback extends ResultCallback, ApiCallback {
  @Override
  public abstract void onError(final AuthError authError);

  @Override
  public abstract void onSuccess(final Bundle bundle);

  void onPending(Bundle bundle);


}

/*
 * Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device), which no registry
 * serves. Only what the app calls, written from its callers. Its sign-in page is the system
 * property app.amazon.account: the Amazon account signed in there; the access token handed out
 * names that account. Without it every authorization request ends in AuthorizeListener.onError.
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;

public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        String account = System.getProperty("app.amazon.account", "");
        for (AuthorizeListener listener : request.getRequestContext().getListeners()) {
            if (account.isEmpty()) {
                listener.onError(new AuthError("Login with Amazon is not available"));
            } else {
                listener.onSuccess(new AuthorizeResult(account));
            }
        }
    }
}

/*
 * Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device), which no registry
 * serves. Only what the app calls, written from its callers: without the SDK every authorization
 * request ends in AuthorizeListener.onError.
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;

public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        for (AuthorizeListener listener : request.getRequestContext().getListeners()) {
            listener.onError(new AuthError("Login with Amazon is not available"));
        }
    }
}

/*
 * Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device), which no registry
 * serves. Only what the app calls, written from its callers; AuthorizationManager signs in the
 * account named by the system property app.amazon.account.
 */
package com.amazon.identity.auth.device.api.authorization;

public class AuthCancellation {
    public enum Cause {
        FAILED_AUTHENTICATION
    }

    private final Cause cause;

    public AuthCancellation(Cause cause) {
        this.cause = cause;
    }

    public Cause getCause() {
        return cause;
    }
}

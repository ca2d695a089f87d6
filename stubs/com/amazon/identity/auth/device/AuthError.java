/*
 * Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device), which no registry
 * serves. Only what the app calls, written from its callers; AuthorizationManager signs in the
 * account named by the system property app.amazon.account.
 */
package com.amazon.identity.auth.device;

public class AuthError extends Exception {
    public AuthError(String message) {
        super(message);
    }
}

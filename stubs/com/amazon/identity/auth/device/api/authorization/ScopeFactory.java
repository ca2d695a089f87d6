/*
 * Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device), which no registry
 * serves. Only what the app calls, written from its callers; AuthorizationManager signs in the
 * account named by the system property app.amazon.account.
 */
package com.amazon.identity.auth.device.api.authorization;

public final class ScopeFactory {
    private ScopeFactory() {
    }

    public static Scope scopeNamed(final String name) {
        return new Scope() {
            @Override
            public String getName() {
                return name;
            }
        };
    }
}

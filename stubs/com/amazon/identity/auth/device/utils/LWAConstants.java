/*
 * Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device), which no registry
 * serves. Only what the app calls, written from its callers; AuthorizationManager signs in the
 * account named by the system property app.amazon.account.
 */
package com.amazon.identity.auth.device.utils;

public final class LWAConstants {
    private LWAConstants() {
    }

    /**
     * Keys of the authorize request bundle.
     */
    public enum AUTHORIZE_BUNDLE_KEY {
        SHOW_PROGRESS("showProgress");

        public final String val;

        AUTHORIZE_BUNDLE_KEY(String val) {
            this.val = val;
        }
    }
}

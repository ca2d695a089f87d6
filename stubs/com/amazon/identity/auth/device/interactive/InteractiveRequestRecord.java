/*
 * Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device), which no registry
 * serves. Only what the app calls, written from its callers; AuthorizationManager signs in the
 * account named by the system property app.amazon.account.
 */
package com.amazon.identity.auth.device.interactive;

import android.os.Bundle;

/**
 * One interactive request: its id and the parameters it was started with.
 */
public class InteractiveRequestRecord {
    public final String requestId;
    public final Bundle metadata;

    public InteractiveRequestRecord(String requestId, Bundle metadata) {
        this.requestId = requestId;
        this.metadata = metadata;
    }
}

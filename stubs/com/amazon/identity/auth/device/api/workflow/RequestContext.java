/*
 * Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device), which no registry
 * serves. Only what the app calls, written from its callers: without the SDK every authorization
 * request ends in AuthorizeListener.onError.
 */
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;

import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

import java.util.ArrayList;
import java.util.List;

public class RequestContext {
    private final Context context;
    private final List<AuthorizeListener> listeners = new ArrayList<>();

    private RequestContext(Context context) {
        this.context = context;
    }

    public static RequestContext create(Context context) {
        return new RequestContext(context);
    }

    public void registerListener(AuthorizeListener listener) {
        listeners.add(listener);
    }

    public List<AuthorizeListener> getListeners() {
        return listeners;
    }

    public void onResume() {
    }
}

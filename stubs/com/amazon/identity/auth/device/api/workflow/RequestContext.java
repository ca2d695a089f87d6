/*
 * Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device), which no registry
 * serves. Only what the app calls, written from its callers; AuthorizationManager signs in the
 * account named by the system property app.amazon.account.
 */
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;

import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.interactive.InteractiveRequestRecord;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import auth.interactive.RequestTyped;

/**
 * The screen a sign-in runs in (request) and the listeners registered for it.
 */
public class RequestContext {
    private final Context context;
    private final List<AuthorizeListener> listeners = new ArrayList<>();
    public final Object request;
    public StartListener listener = new StartListener() {
        @Override
        public void onStartRequest(InteractiveRequestRecord record) {
        }
    };

    /**
     * Told when an interactive request starts.
     */
    public interface StartListener {
        void onStartRequest(InteractiveRequestRecord record);
    }

    private RequestContext(Context context) {
        this.context = context;
        this.request = context;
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

    /**
     * The registered listeners of the given request type that are of the given listener type.
     */
    public <T> Set<T> getListeners(String requestType, Class<T> listenerType) {
        Set<T> result = new LinkedHashSet<>();
        for (Object l : listeners) {
            if (listenerType.isInstance(l) && l instanceof RequestTyped
                    && requestType.equals(((RequestTyped) l).getRequestType())) {
                result.add(listenerType.cast(l));
            }
        }
        return result;
    }

    public void onResume() {
    }
}

/*
 * Fans each callback out to every listener in a set, after the constructor checks that all of them
 * share its request type.
 */
package auth.interactive;

import android.content.Context;
import android.net.Uri;

import com.amazon.identity.auth.device.interactive.InteractiveRequestRecord;

import java.util.Collections;
import java.util.Set;

public final class AggregateInteractiveListener<T extends InteractiveListener<S, U, V>, S, U, V>
        implements InteractiveListener<S, U, V> {
    public String requestType;
    public Set<T> listeners;

    public AggregateInteractiveListener(String requestType, Set<T> listeners) {
        this.requestType = requestType;
        // A null set becomes an empty set, so each callback then does nothing.
        this.listeners = listeners != null ? listeners : Collections.<T>emptySet();

        // One listener with a different request type makes construction throw
        // IllegalStateException, so no aggregate is built.
        for (T r : this.listeners) {
            if (!requestType.equals(r.getRequestType())) {
                throw new IllegalStateException("AggregateInteractiveListener created for request type \""
                        + requestType + "\" but received listener with request" + " type \"" + r.getRequestType()
                        + "\"");
            }
        }
    }

    @Override
    public String getRequestType() {
        return requestType;
    }

    @Override
    public void onSuccess(S bundle) {
        // Calls run in the set's iteration order, and an exception from one listener stops the
        // calls to the rest.
        for (T r : listeners) {
            r.onSuccess(bundle);
        }
    }

    @Override
    public void onError(V bundle) {
        for (T r : listeners) {
            r.onError(bundle);
        }
    }

    @Override
    public void onCancel(U bundle) {
        for (T r : listeners) {
            r.onCancel(bundle);
        }
    }

    @Override
    public void onUriReceived(Context context, InteractiveRequestRecord record, Uri uri) {
        for (T r : listeners) {
            r.onUriReceived(context, record, uri);
        }
    }
}

package auth.interactive;

import android.content.Context;
import android.net.Uri;

import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.interactive.InteractiveRequestRecord;

import java.util.Set;

import auth.api.listener.AuthorizeRequestType;
import com.amazon.identity.auth.device.api.workflow.RequestContext;

/**
 * AbstractAuthorizeListener
 *
 * Abstract listener that is bound to its {@link RequestContext}.
 * It gathers the listeners registered in the request context and forwards
 * every callback to all of them.
 */
// Must be parametrized with the input type of the listeners which will be aggregated
public abstract class AbstractAuthorizeListener<T extends InteractiveListener<S, U, V>, S, U, V>
        implements RequestTyped, InteractiveListener<S, U, V> {

    public RequestContext requestContext;

    public AbstractAuthorizeListener(RequestContext requestContext) {
        // Fails at construction rather than at the first callback.
        if (requestContext == null) {
            throw new IllegalArgumentException("requestContext must be non-null");
        }
        this.requestContext = requestContext;
    }

    @Override
    public void onError(V bundle) {
        ((AggregateInteractiveListener) getListener()).onError(bundle);
    }

    @Override
    public void onCancel(U bundle) {
        ((AggregateInteractiveListener) getListener()).onCancel(bundle);
    }

    @Override
    public void onUriReceived(Context context, InteractiveRequestRecord record, Uri uri) {
        ((AggregateInteractiveListener) getListener()).onUriReceived(context, record, uri);
    }

    /**
     * A new aggregate is built on every call, so listeners registered after construction still
     * receive callbacks. The cast requires every subclass to also be an AuthorizeRequest;
     * otherwise it throws ClassCastException. A listener of another request type makes the
     * aggregate throw IllegalStateException.
     */
    public final InteractiveListener<S, U, V> getListener() {
        // No generic type information here, the conversions are unchecked
        Set listeners = requestContext.getListeners(((AuthorizeRequest) this).d(), AuthorizeRequestType.class);
        return new AggregateInteractiveListener<T, S, U, V>("com.amazon.identity.auth.device.authorization.request.authorize", listeners);
    }

    @Override
    public void onSuccess(S bundle) {
        ((AggregateInteractiveListener) getListener()).onSuccess(bundle);
    }
}

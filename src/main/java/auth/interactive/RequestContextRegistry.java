package auth.interactive;

import java.util.WeakHashMap;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

/**
 * RequestContextRegistry
 *
 * A registry for {@link RequestContext} objects. The keys are held weakly,
 * so an entry goes away once its key is no longer referenced.
 */
public final class RequestContextRegistry {

    /*
     * Default single instance
     */
    public static RequestContextRegistry instance;

    /**
     * Created on the first call. Synchronized so concurrent first calls share one instance.
     */
    public static synchronized RequestContextRegistry getInstance() {
        if (RequestContextRegistry.instance == null) {
            RequestContextRegistry.instance = new RequestContextRegistry();
        }
        return RequestContextRegistry.instance;
    }

    /**
     * An entry is dropped once its key is garbage-collected. A value that references its own key
     * keeps that entry alive.
     */
    public final WeakHashMap<Object, RequestContext> contexts;

    public RequestContextRegistry() {
        contexts = new WeakHashMap<Object, RequestContext>();
    }

}

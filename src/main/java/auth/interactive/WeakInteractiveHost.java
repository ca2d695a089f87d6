/*
 * Host that holds its context only weakly. On the first getState it creates a
 * SupportInteractionFragment to carry the interaction state. onRequest passes each record to that
 * state. Equality and hashing follow the referenced context, not the wrapper.
 */
package auth.interactive;

import android.content.Context;

import com.amazon.identity.auth.device.interactive.InteractiveRequestRecord;

import java.lang.ref.WeakReference;

public class WeakInteractiveHost implements InteractiveHost {

    public final WeakReference<Context> contextRef;
    // The fragment which carries the interaction state
    public SupportInteractionFragment state;

    public WeakInteractiveHost(Context context) {
        // A null context is rejected here, so contextRef is always non-null afterwards.
        if (context == null) {
            throw new IllegalArgumentException("context must be non-null");
        }
        this.contextRef = new WeakReference<>(context);
        this.state = null;
    }

    @Override
    public void onRequest(InteractiveRequestRecord irr) {
        InteractionState is = getState();
        if (is != null) {
            ((InteractionStateImpl) is).handleRecord(irr);
        }
    }

    @Override
    public Object getHost() {
        return contextRef.get();
    }

    @Override
    public InteractionState getState() {
        if (state == null) {
            state = new SupportInteractionFragment();
            // If the context was already reclaimed, the fragment gets an empty reference and its
            // getHostContext returns null.
            Context context = contextRef.get();
            state.context = new WeakReference<>(context);
        }
        return state.state;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (WeakInteractiveHost.class != obj.getClass())
            return false;
        WeakInteractiveHost other = (WeakInteractiveHost) obj;
        if (contextRef == null) {
            if (other.contextRef != null)
                return false;
        } else if (other.contextRef == null) {
            return false;
        } else if (contextRef.get() == null) {
            if (other.contextRef.get() != null) {
                return false;
            }
        } else if (!contextRef.get().equals(other.contextRef.get())) {
            return false;
        }
        return true;
    }

    @Override
    public Context getContext() {
        return contextRef.get();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With context hash h the result is 31 * 1 + h. Once the context is reclaimed it becomes
        // 31, so the hash of a stored host can change over time.
        result =
                prime * result
                        + ((contextRef == null || contextRef.get() == null) ? 0 : contextRef.get().hashCode());
        return result;
    }

    @Override
    public boolean isDetached() {
        // Context never detaches
        return false;
    }

}

/*
 * Keeps a host's request context and its interactive request records. handleRecord adds each
 * non-null record; saveState writes the list of ids plus each record's metadata bundle under a key
 * made from its id, and restoreState rebuilds the records from the same keys. Both keys are built
 * from the class name, which keeps them apart from the host's other entries in the same bundle.
 */
package auth.interactive;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.amazon.identity.auth.device.interactive.InteractiveRequestRecord;

import java.util.ArrayList;

/**
 * The interaction state a host fragment carries: the request context and the interactive requests
 * handed to it, kept across the host's save and restore.
 */
public final class InteractionStateImpl implements InteractionState {
    private static final String KEY_REQUEST_IDS = InteractionStateImpl.class.getName() + ".requestIds";
    private static final String KEY_REQUEST_PREFIX = InteractionStateImpl.class.getName() + ".request.";

    public final InteractionHost host;
    public RequestContext requestContext;
    public final ArrayList<InteractiveRequestRecord> records = new ArrayList<>();

    public InteractionStateImpl(InteractionHost host) {
        this.host = host;
    }

    @Override
    public void setRequestContext(RequestContext ctx) {
        requestContext = ctx;
    }

    @Override
    public void handleRecord(InteractiveRequestRecord record) {
        if (record != null) {
            records.add(record);
        }
    }

    /**
     * A null bundle saves nothing.
     */
    public void saveState(Bundle outState) {
        if (outState == null) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (InteractiveRequestRecord record : records) {
            ids.add(record.requestId);
            // Records that share an id share one key, so the later metadata bundle replaces the
            // earlier one.
            outState.putBundle(KEY_REQUEST_PREFIX + record.requestId, record.metadata);
        }
        outState.putStringArrayList(KEY_REQUEST_IDS, ids);
    }

    public void restoreState(Bundle savedState) {
        if (savedState == null) {
            return;
        }
        ArrayList<String> ids = savedState.getStringArrayList(KEY_REQUEST_IDS);
        // Without a saved id list the current records are left as they are.
        if (ids == null) {
            return;
        }
        // The list is cleared first, so a restore replaces the records rather than appending to
        // them.
        records.clear();
        for (String id : ids) {
            // getBundle gives null when no metadata was stored under the key.
            records.add(new InteractiveRequestRecord(id, savedState.getBundle(KEY_REQUEST_PREFIX + id)));
        }
    }
}

/*
 * Tracks one interactive authorization request and reports its start to the request's workflow
 * context. Each instance gets a random UUID as its ID and starts in state 0. startRequest copies
 * the listener's scope names and two boolean settings into a Bundle, wraps it with the ID in an
 * InteractiveRequestRecord, logs, and passes the record to the context listener's onStartRequest.
 * A null listener makes startRequest do nothing.
 */
package app.auth.interactive;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.interactive.InteractiveRequestRecord;
import com.amazon.identity.auth.device.utils.LWAConstants;

import java.util.UUID;

import app.text.TextBuilders;
import auth.interactive.AbstractAuthorizeListener;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import app.log2.Logger;

public abstract class InteractiveRequestContext {
    public final AbstractAuthorizeListener<?, ?, ?, ?> request;
    public final String requestId;
    public int requestState;
    
    public InteractiveRequestContext(AbstractAuthorizeListener<?, ?, ?, ?> request) {
        this.request = request;
        // The ID is fixed per instance, so repeated startRequest calls all report the same ID.
        requestId = UUID.randomUUID().toString();
        requestState = 0;
    }
    

    // Records the authorize request's parameters and hands the record to the request context.
    public void startRequest() {
        AbstractAuthorizeListener<?, ?, ?, ?> request = this.request;
        if (request != null) {
            RequestContext c = request.requestContext;
            String id = requestId;
            // Throws ClassCastException unless the listener is an AuthorizeRequest.
            AuthorizeRequest r = (AuthorizeRequest)request;
            
            final Bundle metadata = new Bundle();
            // The array is sized to the list so each entry's name fills the slot at the same
            // index.
            final String[] scopes = new String[r.e.size()];

            for (int i = 0; i < r.e.size(); ++i)
                scopes[i] = r.e.get(i).getName();
            
            metadata.putStringArray("requestedScopes", scopes);
            metadata.putBoolean("shouldReturnUserData", r.i);
            metadata.putBoolean(LWAConstants.AUTHORIZE_BUNDLE_KEY.SHOW_PROGRESS.val, r.h);
            
            InteractiveRequestRecord record = new InteractiveRequestRecord(id, metadata);
            
            Logger.writeAppLog("g.d.a.a.a.g.c.b", TextBuilders.newBuilderFrom("RequestContext ").append(c.request).append(": onStartRequest for request ID ").append(record.requestId).toString());
            c.listener.onStartRequest(record);

        }
    }
}

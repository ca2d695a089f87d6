/*
 * Accepts a request context and interactive request records, as implemented by
 * InteractionStateImpl.
 */
package auth.interactive;

import com.amazon.identity.auth.device.interactive.InteractiveRequestRecord;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

public interface InteractionState {

    void setRequestContext(RequestContext ctx);

    void handleRecord(InteractiveRequestRecord record);

}

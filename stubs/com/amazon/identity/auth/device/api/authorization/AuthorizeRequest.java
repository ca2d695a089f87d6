/*
 * Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device), which no registry
 * serves. Only what the app calls, written from its callers; AuthorizationManager signs in the
 * account named by the system property app.amazon.account.
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import auth.interactive.AbstractAuthorizeListener;

/**
 * An authorize request: the scopes asked for (e), whether progress is shown (h) and whether user
 * data comes back (i). Its listeners are looked up in the request context by request type (d()).
 */
public class AuthorizeRequest extends AbstractAuthorizeListener {
    public static final String REQUEST_TYPE = "com.amazon.identity.auth.device.authorization.request.authorize";

    private final RequestContext requestContext;
    public final List<Scope> e = new ArrayList<>();
    public boolean h = true;
    public boolean i = false;

    public AuthorizeRequest(RequestContext requestContext) {
        super(requestContext);
        this.requestContext = requestContext;
    }

    public AuthorizeRequest addScopes(Scope... scopes) {
        this.e.addAll(Arrays.asList(scopes));
        return this;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    public List<Scope> getScopes() {
        return e;
    }

    public String d() {
        return REQUEST_TYPE;
    }

    @Override
    public String getRequestType() {
        return REQUEST_TYPE;
    }
}

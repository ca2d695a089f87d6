/*
 * Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device), which no registry
 * serves. Only what the app calls, written from its callers: without the SDK every authorization
 * request ends in AuthorizeListener.onError.
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthorizeRequest {
    private final RequestContext requestContext;
    private final List<Scope> scopes = new ArrayList<>();

    public AuthorizeRequest(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    public AuthorizeRequest addScopes(Scope... scopes) {
        this.scopes.addAll(Arrays.asList(scopes));
        return this;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    public List<Scope> getScopes() {
        return scopes;
    }
}

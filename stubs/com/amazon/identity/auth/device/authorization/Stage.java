/*
 * Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device), which no registry
 * serves. Only what the app calls, written from its callers: without the SDK every authorization
 * request ends in AuthorizeListener.onError.
 */
package com.amazon.identity.auth.device.authorization;

public enum Stage {
    DEVO, PRE_PROD, PROD
}

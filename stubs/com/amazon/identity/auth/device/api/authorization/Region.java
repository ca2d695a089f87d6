/*
 * Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device), which no registry
 * serves. Only what the app calls, written from its callers: without the SDK every authorization
 * request ends in AuthorizeListener.onError.
 */
package com.amazon.identity.auth.device.api.authorization;

/**
 * Service region; AUTO is resolved from the app's registered host.
 */
public enum Region {
    AUTO, NA, EU, FE
}

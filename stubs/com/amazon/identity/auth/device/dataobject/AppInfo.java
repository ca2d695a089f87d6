/*
 * Stand-in for the Login with Amazon SDK (com.amazon.identity.auth.device), which no registry
 * serves. Only what the app calls, written from its callers: without the SDK every authorization
 * request ends in AuthorizeListener.onError.
 */
package com.amazon.identity.auth.device.dataobject;

import org.json.JSONObject;

import app.auth.interactive.data.DataObject;

/**
 * The registered app's row: family/variant ids, package, scopes, permissions, client id, hosts and
 * payload. COL_INDEX names the columns, j lists them in that order.
 */
public class AppInfo extends DataObject {
    public static final String[] j = {"rowid", "AppFamilyId", "PackageName", "AllowedScopes",
            "GrantedPermissions", "ClientId", "AppVariantId", "AuthzHost", "ExchangeHost", "Payload"};

    public long rowId = -1;
    public String a_4;
    public String b;
    public String c;
    public String d_3;
    public String e;
    public String f;
    public String[] g_3;
    public String[] h;
    public JSONObject i;

    public enum COL_INDEX {
        ROW_ID(0), APP_FAMILY_ID(1), PACKAGE_NAME(2), ALLOWED_SCOPES(3), GRANTED_PERMISSIONS(4),
        CLIENT_ID(5), APP_VARIANT_ID(6), AUTHZ_HOST(7), EXCHANGE_HOST(8), PAYLOAD(9);

        public final int colId;

        COL_INDEX(int colId) {
            this.colId = colId;
        }
    }
}

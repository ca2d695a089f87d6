/*
 * Stand-in for the Login with Amazon SDK's AppInfo record (com.amazon.identity.auth.device), which
 * no registry serves. Only what the app reads and writes, written from its callers: one row of the
 * local AppInfo table (app family and variant, package, client id, hosts, scopes, payload).
 */
package com.amazon.identity.auth.device.dataobject;

import org.json.JSONObject;

import app.auth.interactive.data.DataObject;

public class AppInfo extends DataObject {
    /** The AppInfo table's columns, in COL_INDEX order. */
    public static final String[] j = {"Id", "AppFamilyId", "AppVariantId", "PackageName",
            "AllowedScopes", "GrantedPermissions", "ClientId", "AuthzHost", "ExchangeHost", "Payload"};

    /** App family id. */
    public String a_4;
    /** App variant id. */
    public String b;
    /** Package name. */
    public String c;
    /** Client id. */
    public String d_3;
    /** Authorization host. */
    public String e;
    /** Token exchange host. */
    public String f;
    /** Allowed scopes. */
    public String[] g_3;
    /** Granted permissions. */
    public String[] h;
    /** Payload. */
    public JSONObject i;

    public enum COL_INDEX {
        ROW_ID(0), APP_FAMILY_ID(1), APP_VARIANT_ID(2), PACKAGE_NAME(3), ALLOWED_SCOPES(4),
        GRANTED_PERMISSIONS(5), CLIENT_ID(6), AUTHZ_HOST(7), EXCHANGE_HOST(8), PAYLOAD(9);

        public final int colId;

        COL_INDEX(int colId) {
            this.colId = colId;
        }
    }
}

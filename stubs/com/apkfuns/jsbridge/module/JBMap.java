package com.apkfuns.jsbridge.module;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the JsBridge library's argument map (library not served): the page's JSON
 * parameters, read by key.
 */
public class JBMap {
    private final JSONObject json;

    public JBMap(String params) {
        JSONObject parsed;
        try {
            parsed = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        json = parsed;
    }

    public String getString(String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public int getInt(String key) {
        return json.optInt(key);
    }

    public double getDouble(String key) {
        return json.optDouble(key, 0d);
    }
}

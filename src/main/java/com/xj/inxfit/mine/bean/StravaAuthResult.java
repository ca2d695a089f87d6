package com.xj.inxfit.mine.bean;

import java.io.Serializable;

/**
 * The token answer of the Strava OAuth endpoint (api/v3/oauth/token), stored as JSON under the
 * user's "strava_data" key. Field names follow the JSON keys.
 */
public class StravaAuthResult implements Serializable {
    public String token_type;
    public String access_token;
    public long expires_at;
    public long expires_in;
    public String refresh_token;

    @Override
    public String toString() {
        return "StravaAuthResult{" +
                "token_type='" + token_type + '\'' +
                ", expires_at=" + expires_at +
                ", expires_in=" + expires_in +
                '}';
    }
}

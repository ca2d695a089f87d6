/*
 * Data holder whose fields Gson maps to and from JSON by the names in each SerializedName
 * annotation rather than by the Java field names.
 */
package app.sport.db;

import com.google.gson.annotations.SerializedName;

public class KeyValueRecord {

    @SerializedName("id")
    public Long id;

    @SerializedName("key")
    public String key;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("value")
    public String value;


    @SerializedName("clean_logout")
    public int cleanLogout;

    @SerializedName("is_server")
    public int isServer;

    /**
     * This JSON key is matched exactly as written, in camel case, unlike the snake-case keys above
     * it.
     */
    @SerializedName("hasUpload")
    public int hasUpload;


    public KeyValueRecord(Long id, String key, String userId, String value, int cleanLogout, int isServer, int hasUpload) {
        this.id = id;
        this.key = key;
        this.userId = userId;
        this.value = value;
        this.cleanLogout = cleanLogout;
        this.isServer = isServer;
        this.hasUpload = hasUpload;
    }

    public KeyValueRecord() {
    }


}

/*
 * Key-value settings store: typed getters with or without a caller default, typed puts that return
 * a PrefsStore so calls can be chained, plus clear and flush.
 */
package app.common;

public interface PrefsStore {
    boolean getBoolean(String key);

    boolean getBooleanOrDefault(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key);

    String getStringOrDefault(String key, String defaultValue);

    void clear();

    void flush();

    PrefsStore putBoolean(String key, boolean value);

    PrefsStore putInt(String key, int value);

    PrefsStore putLong(String key, long value);

    PrefsStore putString(String key, String value);
}

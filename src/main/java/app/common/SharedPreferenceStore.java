/*
 * Implements PrefsStore over one SharedPreferences instance. Reads go straight to the preferences;
 * each put method lazily opens one shared Editor and returns this for chaining, and the staged
 * values are written only when flush commits them synchronously and drops the editor. clear
 * instead applies asynchronously and keeps the editor for later puts.
 */
package app.common;

import android.content.SharedPreferences;

public class SharedPreferenceStore implements PrefsStore {


    @Override
    public void clear() {
        ensureEditor();
        editor.clear();
        editor.apply();
    }

    public SharedPreferences preferences;
    /**
     * Null until the first put or clear and reset to null by flush; all pending writes share it.
     */
    public SharedPreferences.Editor editor;

    public SharedPreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public PrefsStore putInt(String key, int value) {
        ensureEditor();
        editor.putInt(key, value);
        return this;
    }

    @Override
    public String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public final void ensureEditor() {
        // Reuses the open editor so several puts are batched into one commit.
        if (editor == null)
            editor = preferences.edit();
    }

    @Override
    public void flush() {
        if (editor != null) {
            // commit writes synchronously on the calling thread; with no pending editor flush does
            // nothing.
            editor.commit();
            editor = null;
        }
    }

    @Override
    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    @Override
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    @Override
    public PrefsStore putBoolean(String key, boolean value) {
        ensureEditor();
        editor.putBoolean(key, value);
        return this;
    }

    @Override
    public PrefsStore putLong(String key, long value) {
        ensureEditor();
        editor.putLong(key, value);
        return this;
    }

    @Override
    public PrefsStore putString(String key, String value) {
        ensureEditor();
        editor.putString(key, value);
        return this;
    }

}

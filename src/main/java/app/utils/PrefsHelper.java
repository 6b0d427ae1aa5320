/*
 * Wraps one private SharedPreferences file and a single Editor made in the constructor. Each put
 * goes through that editor and is written to disk synchronously at once, because commitOnWrite
 * stays true. The getters read from the preferences directly.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * No code here changes it, so each put commits immediately.
     */
    private boolean commitOnWrite = true;

    public PrefsHelper(Context context) {
        // Uses the default file name; the second constructor takes any other name.
        this.preferences = context.getSharedPreferences("SharePref", Context.MODE_PRIVATE);
        // One editor is kept for the object's whole life, and commit applies all edits pending on
        // it.
        this.editor = preferences.edit();
    }

    public PrefsHelper(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    public void commit() {
        // A synchronous write; the boolean result of commit is not passed back to the caller.
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);

        if (commitOnWrite) {
            commit();
        }
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);

        if (commitOnWrite) {
            commit();
        }
    }

    public void putString(String key, String value) {
        editor.putString(key, value);

        if (commitOnWrite) {
            commit();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defVal) {
        return preferences.getString(key, defVal);
    }
}

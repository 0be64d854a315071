/*
 * Stores objects as JSON strings in a private SharedPreferences file, using a Gson that handles
 * only @Expose fields. put serializes and get deserializes into the requested class. Construction
 * first moves every entry from an older preferences file into the current one and clears the old
 * file.
 */
package com.norrara.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CacheUtil {
    private static final String TAG = AppTag.getCallerClassName();
    private SharedPreferences preferences;
    private Gson gson;

    public CacheUtil(Context context) {
        // Entries from the old file overwrite current entries that have the same key, because
        // clearDest is false but each copied key is written.
        SharedPreferences oldPrefs = context.getSharedPreferences("com.famob.sdk.cache", Context.MODE_PRIVATE);
        preferences = context.getSharedPreferences("com.norrara.sdk.cache", Context.MODE_PRIVATE);

        // move entries from the old cache file into the current one
        if (oldPrefs.getAll().size() > 0) {
            migrate(oldPrefs, preferences, true, false);
        }

        // Fields without @Expose, such as load or cache flags, are neither stored nor restored.
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public <T> void put(String key, T t) {
        String json = gson.toJson(t);
        putRawString(key, json);
    }

    public <T> T get(String key, Class<T> cls, T def) {
        // The default is used only when the key is absent; a stored JSON "null" gives null, not
        // def.
        return contains(key) ? get(key, cls) : def;
    }

    public <T> T get(String key, Class<T> cls) {
        String s = getRawString(key);

        return s == null ? null : gson.fromJson(s, cls);
    }

    public void putRawString(String key, String s) {
        // apply updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString(key, s).apply();
    }

    private String getRawString(String key) {
        return preferences.getString(key, null);
    }

    private boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Migrates the cache from one {@link SharedPreferences} to another.
     *
     * @param src       source {@link SharedPreferences}
     * @param dst       target {@link SharedPreferences}
     * @param clearSrc  Should the first parameters be clear after migration?
     * @param clearDest Should the second parameters be clear before migration?
     */
    private static void migrate(SharedPreferences src, SharedPreferences dst, boolean clearSrc, boolean clearDest) {
        SharedPreferences.Editor out = dst.edit();

        if (clearDest) {
            // Android applies an editor's clear before its puts, so the copied entries survive the
            // clear.
            out.clear();
        }

        copyEntries(src, out);

        if (clearSrc) {
            // The source is cleared through its own editor; the destination writes become visible
            // when out.apply runs.
            src.edit().clear().apply();
        }

        out.apply();
    }

    @SuppressWarnings("unchecked")
    private static void copyEntries(SharedPreferences src, SharedPreferences.Editor dest) {
        Iterator<? extends Map.Entry<String, ?>> iterator = src.getAll().entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, ?> entry = iterator.next();
            Object value = entry.getValue();
            String key = entry.getKey();

            // Covers the value types SharedPreferences can store; any other value is skipped.
            if (value instanceof String) {
                dest.putString(key, (String) value);
            } else if (value instanceof Set) {
                dest.putStringSet(key, (Set<String>) value);
            } else if (value instanceof Integer) {
                dest.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                dest.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                dest.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                dest.putBoolean(key, (Boolean) value);
            }
        }
    }
}

/*
 * Stores settings in one private SharedPreferences file named by the constructor. Writes use
 * apply, so they return before the data reaches disk, but later reads in the same process already
 * see them. Reads look the key up in the map from getAll, not through the typed getters. So a
 * value stored with another type falls back to the default instead of throwing ClassCastException.
 */
package com.evdarex.firstlite.utils.e;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SettingStore on SharedPreferences. A number is read whatever numeric type it was stored as, and
 * any value reads as text, so the app may store a key with put(int) and read it with get(key).
 */
class SettingStoreImpl implements SettingStore {
    private final SharedPreferences prefs;

    SettingStoreImpl(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * getAll gives the raw stored object for the key, or null when the key is absent.
     */
    private Object value(String key) {
        return prefs.getAll().get(key);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        Object value = value(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    @Override
    public int getInt(String key, int defValue) {
        Object value = value(key);
        // A stored long or float is narrowed here, and a long above Integer.MAX_VALUE wraps. A
        // string holding digits is not a Number, so it yields defValue.
        return value instanceof Number ? ((Number) value).intValue() : defValue;
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public long getLong(String key, long defValue) {
        Object value = value(key);
        return value instanceof Number ? ((Number) value).longValue() : defValue;
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0);
    }

    @Override
    public String getString(String key, String defValue) {
        Object value = value(key);
        // String.valueOf turns a stored int 5 into "5" and a boolean into "true". Only an absent
        // key gives defValue.
        return value == null ? defValue : String.valueOf(value);
    }

    @Override
    public String getString(String key) {
        return getString(key, null);
    }
}

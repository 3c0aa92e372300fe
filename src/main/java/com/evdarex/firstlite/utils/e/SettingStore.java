/*
 * Key-value settings contract with typed put and get calls. The getters without a default leave
 * the value for a missing key to the implementation.
 */
package com.evdarex.firstlite.utils.e;

public interface SettingStore {
    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    boolean contains(String key);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    int getInt(String key);

    long getLong(String key, long defValue);
    long getLong(String key);

    String getString(String key, String defValue);
    String getString(String key);

    // The app also stores and reads through these shorter names; each is one of the typed calls.
    default void put(String key, String value) {
        putString(key, value);
    }

    /**
     * Overloads resolve by static type, so put(key, 5) calls putInt while put(key, 5L) calls
     * putLong.
     */
    default void put(String key, int value) {
        putInt(key, value);
    }

    default void put(String key, long value) {
        putLong(key, value);
    }

    default void put(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * The one-argument get reads a long; int and boolean reads need a default to select their
     * overload.
     */
    default long get(String key) {
        return getLong(key);
    }

    default int get(String key, int defValue) {
        return getInt(key, defValue);
    }

    default boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }
}

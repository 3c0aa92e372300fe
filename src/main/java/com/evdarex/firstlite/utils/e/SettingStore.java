package com.evdarex.firstlite.utils.e;

public interface SettingStore {
    void putBoolean(String key, boolean paramBoolean);

    void putInt(String key, int paramInt);

    void putLong(String key, long paramLong);

    void putString(String key, String paramString);

    boolean contains(String key);

    boolean getBoolean(String key, boolean paramBoolean);

    int getInt(String key, int paramInt);

    int getInt(String key);

    long getLong(String key, long paramLong);
    long getLong(String key);

    String getString(String key, String paramString);
    String getString(String key);
}

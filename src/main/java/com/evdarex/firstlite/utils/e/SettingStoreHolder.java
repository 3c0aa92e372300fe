/*
 * Lazily creates one SettingStoreImpl over the application context under the name
 * "evdarex_setting", then returns that same instance to every later caller.
 */
package com.evdarex.firstlite.utils.e;

import com.evdarex.firstlite.ElsaviaTjApplication;

public final class SettingStoreHolder {
    private static SettingStore instance = null;

    public static SettingStore getSettings() {
        if (instance == null) {
            instance = new SettingStoreImpl(ElsaviaTjApplication.getContext(), "evdarex_setting");
        }
        return instance;
    }
}

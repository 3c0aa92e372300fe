package com.evdarex.firstlite.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads of a JSONObject: a missing object, key or value gives "", 0, or null for an
 * object or array. Numbers given as text are read too, and a string value is returned as it is,
 * any other value as its JSON text.
 */
public class JsonUtil {

    /**
     * A null json gives the same default as a missing key.
     */
    public static String getJsonString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    public static int getJsonInt(JSONObject json, String key) {
        // A fractional value is cut to its integer part, e.g. 3.7 gives 3.
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static long getJsonLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key, 0);
    }

    public static double getJsonDouble(JSONObject json, String key) {
        return json == null ? 0 : json.optDouble(key, 0);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        // A value of another type under the key gives null as well.
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    /**
     * getString, getInt and getDouble are other names for the getJson* reads and give the same
     * defaults.
     */
    public static String getString(JSONObject json, String key) {
        return getJsonString(json, key);
    }

    public static int getInt(JSONObject json, String key) {
        return getJsonInt(json, key);
    }

    public static double getDouble(JSONObject json, String key) {
        return getJsonDouble(json, key);
    }
}

package com.evdarex.firstlite.api;

import java.util.Map;

/**
 * 键值配置查询
 *
 */
public class ConfigLookup
{

    /**
     * Nothing here assigns values, so get throws NullPointerException until it is populated
     * elsewhere.
     */
    private static Map< String, String > values;

    /**
     * get
     *
     * @param key key
     *
     * @return value, or "" when absent
     */
    public static String get( String key )
    {
        // The lookup runs twice. A missing key or a null value both return "".
        return null != values.get( key ) ? values.get( key ) : "";
    }
}

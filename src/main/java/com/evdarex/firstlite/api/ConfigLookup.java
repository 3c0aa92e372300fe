package com.evdarex.firstlite.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 键值配置查询
 *
 */
public class ConfigLookup
{

    /**
     * Error code to message. Nothing in the app adds entries, so get gives "" and the server's desc
     * stands.
     */
    private static Map< String, String > values = new HashMap< String, String >();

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

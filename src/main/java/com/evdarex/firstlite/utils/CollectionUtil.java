/*
 * Tells whether a collection or array is null or has no elements. The list and set variants only
 * delegate to isEmpty.
 */
package com.evdarex.firstlite.utils;

import java.util.Collection;

/**
 * Null-safe emptiness checks.
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isListEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isSetEmpty(Collection<?> set) {
        return isEmpty(set);
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}

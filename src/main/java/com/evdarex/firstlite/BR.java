package com.evdarex.firstlite;

/**
 * Binding ids, generated in a real build. The bindings compare a change's field id with _all (a change of
 * every property); the variable ids they announce are written as numbers in each binding.
 */
public class BR {
    /**
     * 0 means every property changed, so a binding refreshes all of its fields.
     */
    public static final int _all = 0;
}

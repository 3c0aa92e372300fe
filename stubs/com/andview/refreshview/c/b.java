package com.andview.refreshview.c;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for the XRefreshView library's helper (not served): a(list) tells whether a RecyclerView's
 * content fills it, i.e. whether it can scroll.
 */
public class b {
    public static boolean a(RecyclerView list) {
        return list.canScrollVertically(1) || list.canScrollVertically(-1);
    }
}

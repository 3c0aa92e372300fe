package com.andview.refreshview.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for the XRefreshView library's helper (not served): isRecyclerViewFullscreen(list) tells
 * whether a RecyclerView's content fills it, i.e. whether it can scroll.
 */
public class Utils {
    public static boolean isRecyclerViewFullscreen(RecyclerView list) {
        return list.canScrollVertically(1) || list.canScrollVertically(-1);
    }
}

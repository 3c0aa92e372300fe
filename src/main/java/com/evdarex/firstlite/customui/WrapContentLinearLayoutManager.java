package com.evdarex.firstlite.customui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager of lists that wrap their content; support 28's LinearLayoutManager measures
 * such a RecyclerView by its items itself.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation) {
        // Layout is never reversed; orientation is the caller's, e.g.
        // LinearLayoutManager.VERTICAL.
        super(context, orientation, false);
    }
}

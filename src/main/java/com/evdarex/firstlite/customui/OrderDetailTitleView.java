package com.evdarex.firstlite.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The title row of the order detail screen; a plain LinearLayout.
 */
public class OrderDetailTitleView extends LinearLayout {

    public OrderDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

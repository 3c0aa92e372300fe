package com.evdarex.firstlite.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A section of the home screen (recording, list, my account); a plain LinearLayout.
 */
public class CustomHomeLinear extends LinearLayout {

    /**
     * Only the inflation constructor exists, so this view is created from XML alone.
     */
    public CustomHomeLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

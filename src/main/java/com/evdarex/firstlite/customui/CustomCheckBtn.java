package com.evdarex.firstlite.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A segment of a title-bar switch; the screen marks the chosen one by its text colour and background.
 */
public class CustomCheckBtn extends TextView {

    public CustomCheckBtn(Context context) {
        this(context, null);
    }

    public CustomCheckBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centred and clickable from the start, so a segment inflated from XML needs no extra
        // attributes.
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    /**
     * Both arguments are resource ids, not ARGB values: the text colour is looked up and the
     * background set as a resource.
     */
    public void setColorAndBackground(int colorId, int backgroundId) {
        setTextColor(getResources().getColor(colorId));
        setBackgroundResource(backgroundId);
    }
}

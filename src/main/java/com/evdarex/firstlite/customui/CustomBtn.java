package com.evdarex.firstlite.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.evdarex.firstlite.R;

/**
 * A tab button of a two-tab switch: the selected tab shows its text in the highlight colour.
 */
public class CustomBtn extends TextView {

    public CustomBtn(Context context) {
        this(context, null);
    }

    public CustomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // A new tab starts deselected in the normal colour. select and deselect keep the selected
        // state and the text colour in step.
        deselect();
    }

    public void select() {
        setSelected(true);
        setTextColor(getResources().getColor(R.color.color_3c5fac));
    }

    public void deselect() {
        setSelected(false);
        setTextColor(getResources().getColor(R.color.color_777777));
    }
}

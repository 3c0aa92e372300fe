/*
 * Provides a centred, clickable tab that starts unselected. setSelect keeps the selected state,
 * the text colour and the background in step by swapping white and color_3c5fac between text and
 * background, so the chosen tab is filled.
 */
package com.evdarex.firstlite.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.evdarex.firstlite.R;

/**
 * A format tab of the transcript screen: the selected one is filled with the highlight colour.
 */
public class CustomTransBtn extends TextView {

    public CustomTransBtn(Context context) {
        this(context, null);
    }

    public CustomTransBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // In the constructor this gives every new tab blue text on white before any selection is
        // made.
        setSelect(false);
    }

    public void setTextContent(int textId) {
        setText(textId);
    }

    public void setSelect(boolean select) {
        setSelected(select);
        setTextColor(getResources().getColor(select ? R.color.white : R.color.color_3c5fac));
        setBackgroundResource(select ? R.color.color_3c5fac : R.color.white);
    }
}

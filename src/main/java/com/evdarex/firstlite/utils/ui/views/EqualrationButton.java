/*
 * A button kept square, with its side set by the width the parent allows, whatever the height spec
 * says.
 */
package com.evdarex.firstlite.utils.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class EqualrationButton extends AppCompatButton {
    public EqualrationButton(Context context) {
        super(context);
    }

    public EqualrationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualrationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width is resolved here, and an unspecified spec gives 0. That width is then
        // passed as both exact specs, so the button's own measuring lays out its text inside a
        // square of that side.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);

        heightMeasureSpec = widthMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

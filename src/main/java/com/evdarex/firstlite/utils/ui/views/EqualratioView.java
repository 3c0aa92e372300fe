/*
 * A RelativeLayout that is always square, with its side taken from the width the parent allows.
 */
package com.evdarex.firstlite.utils.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EqualratioView extends RelativeLayout {
    public EqualratioView(Context context) {
        super(context);
    }

    public EqualratioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualratioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize gives the spec size for exact and at-most specs and 0 for unspecified,
        // and the height spec is then ignored. For example, a width of at most 300 gives 300 by
        // 300 for the layout and its children.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);

        heightMeasureSpec = widthMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}

/*
 * A RelativeLayout kept square from its height: the width spec is replaced by an exact spec of the
 * height the parent allows.
 */
package com.evdarex.firstlite.utils.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EqualrationHView extends RelativeLayout {
    public EqualrationHView(Context context) {
        super(context);
    }

    public EqualrationHView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualrationHView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: an exact height spec of 120 makes the layout 120 by 120, whatever width was
        // offered. An unspecified height gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childHeightSize = getMeasuredHeight();

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);

        widthMeasureSpec = heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

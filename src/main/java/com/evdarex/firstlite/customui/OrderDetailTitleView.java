package com.evdarex.firstlite.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The title row of the order detail screen: the order's steps as dots, those reached in blue.
 */
public class OrderDetailTitleView extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 1 machine order (3 steps), 2 human order (4 steps), 3 closed (no steps). */
    private int type;
    /** Index of the step reached; -1 none. */
    private int checked = -1;

    public OrderDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default; without this the dots are never painted.
        setWillNotDraw(false);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setChecked(int checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any other type, including the initial 0, draws no dots.
        int steps = type == 1 ? 3 : type == 2 ? 4 : 0;
        for (int i = 0; i < steps; i++) {
            // Steps up to and including checked are blue, so with checked -1 all are grey.
            paint.setColor(i <= checked ? 0xFF3C5FAC : 0xFFD8D8D8);
            // Each step gets an equal slot with its dot centred in it, e.g. 4 steps on 400 px give
            // centres at 50, 150, 250 and 350.
            canvas.drawCircle(getWidth() * (i + 0.5f) / steps, getHeight() / 2f, getHeight() / 4f, paint);
        }
    }
}

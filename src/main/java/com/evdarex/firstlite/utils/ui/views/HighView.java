/*
 * Draws a filled black rectangle from the top-left corner, whose height can be scaled against the
 * size first seen while measuring. The view's own measured size is left to View; only the drawn
 * rectangle changes.
 */
package com.evdarex.firstlite.utils.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class HighView extends View {

    private float originalHeight;
    private Paint paint;
    private float width;
    private float height;
    private float originalWidth;

    public HighView(Context context) {
        super(context);
        initPaint();
    }

    public HighView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HighView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records the spec sizes only while no original size has been recorded yet.
        if (originalHeight == 0 && originalWidth == 0) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            originalHeight = height;
            originalWidth = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * The ratio is relative to the recorded original height, not the current one. With an original
     * of 200, setHeight(0.5) and then setHeight(1) give 100 and then 200. Before the first measure
     * the original is 0, so any ratio draws a rectangle of zero height.
     */
    public void setHeight(float ratio) {
        height = originalHeight * ratio;
        requestLayout();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(new RectF(0, 0, width, height), paint);
    }
}

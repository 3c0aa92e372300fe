/*
 * Draws a ring progress indicator: a grey circle of fixed radius, with a blue arc over it whose
 * sweep is targetProgress's share of maxProgress, starting at the top and running clockwise.
 * measureSize sets the size, the arc's bounds are worked out on the first draw, and setting
 * progress triggers a redraw.
 */
package com.evdarex.firstlite.utils.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CirclePgBar extends View {

    private int measuredWidth;
    private int measuredHeight;

    /**
     * 背景圆颜色
     */
    private Paint backgroundPaint;

    /**
     * 进度颜色
     */
    private Paint progressPaint;
    /**
     * 画笔宽度
     */
    private float strokeWidth = 4;

    private RectF arcBounds;
    private float radius = 20;
    private int targetProgress = 0;
    private int startAngle = 90;
    //通过手动设置这个来自定义最大值
    private int maxProgress = 100;


    public CirclePgBar(Context context) {
        super(context);
        initPaints();
    }

    public CirclePgBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }


    public CirclePgBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setmTargetProgress(int progress) {
        // Not clamped: a progress at or above maxProgress gives a sweep of 360 degrees or more,
        // which draws the full ring.
        this.targetProgress = progress;
        invalidate();
    }

    //初始化画笔
    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#cbcfd3"));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#45609D"));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = measureSize(widthMeasureSpec);
        measuredHeight = measureSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initBounds();
        // Example: progress 25 of 100 gives 0.25 * 360 = 90 degrees, a quarter ring from twelve to
        // three o'clock.
        float angle = (float) targetProgress / (float) maxProgress * 360.0F;
        canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, radius, backgroundPaint);
        canvas.drawArc(arcBounds, -90F, angle, false, progressPaint);
    }

    public int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            // Wrap-content size is the diameter plus one stroke width, because half the stroke
            // lies outside the circle on each side: 20 * 2 + 4 = 44 px. An exact spec keeps its
            // own size.
            size = (int) (radius * 2 + strokeWidth);
        }
        return size;
    }

    private void initBounds() {
        // Computed only once, from the size measured before the first draw, and reused afterwards.
        // Example for 44 by 44: the side is 40, x and y are 2, and the bounds are 2, 2, 42, 42,
        // matching the circle centred at 22 with radius 20.
        if (arcBounds == null) {
            arcBounds = new RectF();
            int radiusInt = (int) (radius * 2);
            int x = (int) (measuredWidth - radiusInt) / 2;
            int y = (int) (measuredHeight - radiusInt) / 2;
            arcBounds.set(x, y, x + radiusInt, y + radiusInt);
        }
    }
}

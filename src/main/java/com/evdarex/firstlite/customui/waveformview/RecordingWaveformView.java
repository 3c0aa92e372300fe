package com.evdarex.firstlite.customui.waveformview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The live waveform while recording: one bar 2 px wide per point of the model, from the left edge, each
 * as tall as its level (a point is the loudest sample of a 640-byte frame).
 */
public class RecordingWaveformView extends View {
    private static final int POINT_WIDTH = 2;

    private final Paint paint = new Paint();
    private int viewWidth;
    private int viewHeight;
    private short[] model;

    public RecordingWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#3C5FAC"));
    }

    public void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // resolveSize still lets an exact or smaller parent spec win over this size.
        requestLayout();
    }

    public void setModel(short[] model) {
        // Does not redraw; the new model shows at the next invalidate().
        this.model = model;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewWidth > 0 && viewHeight > 0) {
            setMeasuredDimension(resolveSize(viewWidth, widthMeasureSpec), resolveSize(viewHeight, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (model == null) {
            return;
        }
        int middle = getHeight() / 2;
        for (int i = 0; i < model.length; i++) {
            // Bars start at the left edge and never scroll, so points past width / 2 fall outside
            // the view, e.g. past 360 on 720 px.
            int x = i * POINT_WIDTH;
            // Levels scale against the full short range, not the loudest point: 32767 fills half
            // the height, and every bar is at least 2 px tall.
            float half = Math.max(1f, Math.abs((int) model[i]) * (float) middle / Short.MAX_VALUE);
            // The right edge is 1 px short, leaving a 1 px gap between bars.
            canvas.drawRect(x, middle - half, x + POINT_WIDTH - 1, middle + half, paint);
        }
    }
}

package com.evdarex.firstlite.customui.waveformview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The waveform of a recording under a fixed play cursor in the middle of the view. Each point of the
 * model is 20 ms of audio, drawn as a bar 2 px wide; the bar of the current time sits under the cursor,
 * the played part to its left in the highlight colour. Dragging the wave sideways moves the time and
 * reports it to the PositionListener, while dragging and when the finger lifts.
 */
public class WaveformView extends View {
    private static final int MS_PER_POINT = 20;
    private static final int POINT_WIDTH = 2;

    private final Paint playedPaint = new Paint();
    private final Paint restPaint = new Paint();
    private final Paint cursorPaint = new Paint();
    private int viewWidth;
    private int viewHeight;
    private PositionListener listener;
    private short[] model;
    private int peak;
    private long currentTime;
    private float downX;
    private long downTime;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playedPaint.setColor(Color.parseColor("#3C5FAC"));
        restPaint.setColor(Color.parseColor("#ACB2C0"));
        cursorPaint.setColor(Color.parseColor("#FF6464"));
    }

    public void init(int width, int height, PositionListener listener) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.listener = listener;
        requestLayout();
    }

    public void setModel(short[] model) {
        this.model = model;
        // Bars scale against the loudest point; starting at 1 keeps a silent model from dividing
        // by zero.
        peak = 1;
        if (model != null) {
            for (short value : model) {
                peak = Math.max(peak, Math.abs((int) value));
            }
        }
    }

    public void setCurrentTime(long time) {
        currentTime = time;
    }

    /** Lets go of the model; the view shows no wave until a new one is set. */
    public void recycle() {
        model = null;
        invalidate();
    }

    public void release() {
        recycle();
    }

    private long duration() {
        // Milliseconds, multiplied as long, e.g. 1000 points are 20000 ms.
        return model == null ? 0 : (long) model.length * MS_PER_POINT;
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
        int center = getWidth() / 2;
        int middle = getHeight() / 2;
        if (model != null) {
            // The point under the cursor, e.g. 5030 ms is point 251.
            int current = (int) (currentTime / MS_PER_POINT);
            // only the points whose bars fall within the view
            int last = Math.min(model.length - 1, current + (getWidth() - center) / POINT_WIDTH);
            // Starts center / 2 points back so bars reach the left edge, clamped at the first
            // point; point i sits at center + (i - current) * 2.
            for (int i = Math.max(0, current - center / POINT_WIDTH); i <= last; i++) {
                int x = center + (i - current) * POINT_WIDTH;
                // The loudest point of the whole model spans the full height.
                float half = Math.max(1f, Math.abs((int) model[i]) * (float) middle / peak);
                // The point under the cursor is drawn as not yet played.
                canvas.drawRect(x, middle - half, x + POINT_WIDTH - 1, middle + half, i < current ? playedPaint : restPaint);
            }
        }
        // Drawn last so the cursor stays on top of the bars, and drawn even with no model.
        canvas.drawRect(center, 0, center + 1, getHeight(), cursorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (model == null) {
            // With no model no gesture is taken, so the parent may handle it.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Each move is measured from the touch-down time, not from the last move, so
                // rounding does not add up.
                downTime = currentTime;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right moves back in time, 2 px per point: a 100 px drag right is 1000
                // ms earlier.
                long time = downTime - (long) ((event.getX() - downX) / POINT_WIDTH * MS_PER_POINT);
                // Kept within 0 and the duration, so the cursor never passes the ends.
                currentTime = Math.max(0, Math.min(duration(), time));
                invalidate();
                report(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Sent even without a move, so a tap reports the unchanged time with scrubbing
                // false.
                report(false);
                return true;
            default:
                // Other actions are consumed too, so the gesture stays with this view.
                return true;
        }
    }

    private void report(boolean scrubbing) {
        if (listener != null) {
            listener.onPositionChanged(currentTime, scrubbing);
        }
    }
}

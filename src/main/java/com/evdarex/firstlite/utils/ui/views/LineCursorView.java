package com.evdarex.firstlite.utils.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.ui.DensityUtil;

/**
 * Draws a ruler: a top baseline with ticks. Every fourth tick is longer and darker.
 */
public class LineCursorView extends View {
    private String exampleString;
    private int exampleColor = Color.RED;
    private float exampleDimension = 0;
    private Drawable exampleDrawable;

    private TextPaint textPaint;
    private Paint linePaint = null;

    public LineCursorView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public LineCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public LineCursorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.LineCursorView, defStyle, 0);

        // No attributes are read before recycling. The example fields keep their initial values.
        typedArray.recycle();

        // Set up a default TextPaint object
        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        linePaint = new Paint();
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setColor(ResourceUtils.getColor(R.color.color_d5d8dd));
        refresh();
    }

    /**
     * Has an empty body, so the setters only store their values.
     */
    private void refresh() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;

        // The color is reset every frame, because the tick loop below leaves linePaint with a tick
        // color.
        linePaint.setColor(ResourceUtils.getColor(R.color.color_d5d8dd));
        int paddingH = DensityUtil.dp2px(getContext(), 2);
        linePaint.setStrokeWidth(paddingH);
        // The baseline is 2dp thick and centred on y=0, so only its lower half shows. It starts at
        // x=0 and ignores left padding.
        canvas.drawLine(0, 0, contentWidth , 0, linePaint);
        int lineSpaceWidth = DensityUtil.dp2px(getContext(), 7.5f);
        // 画线条数
        final int lineNum = (int) ((float) contentWidth / (lineSpaceWidth + 1) + 0.5);
        // Tick lengths include the baseline thickness, so the visible part below the line is 10dp
        // or 15dp.
        int dayLineHeight = DensityUtil.dp2px(getContext(), 10) + paddingH;
        int weekLineHeight = DensityUtil.dp2px(getContext(), 15) + paddingH;
        //画线条
        linePaint.setStrokeWidth(1);
        // Runs lineNum+1 times, so a tick is drawn at x=0 as well as at the end.
        for (int i = 0; i < lineNum + 1; i++) {
            int paddingX = (lineSpaceWidth + 1) * i;
            // Ticks 0, 4, 8, … use the longer height and the c5c5c5 color. The rest use d8d8d8 and
            // are shorter.
            if (i % 4 == 0) {
                linePaint.setColor(ResourceUtils.getColor(R.color.color_c5c5c5));
                canvas.drawLine(paddingX, 0, paddingX, weekLineHeight, linePaint);
            }else {
                linePaint.setColor(ResourceUtils.getColor(R.color.color_d8d8d8));
                canvas.drawLine(paddingX, 0, paddingX, dayLineHeight, linePaint);
            }
        }
    }

    /**
     * Gets the example string attribute value.
     *
     * @return The example string attribute value.
     */
    public String getExampleString() {
        return exampleString;
    }

    /**
     * Sets the view's example string attribute value.
     *
     * @param exampleString The example string attribute value to use.
     */
    public void setExampleString(String exampleString) {
        this.exampleString = exampleString;
        refresh();
    }

    /**
     * Gets the example color attribute value.
     *
     * @return The example color attribute value.
     */
    public int getExampleColor() {
        return exampleColor;
    }

    /**
     * Sets the view's example color attribute value.
     *
     * @param exampleColor The example color attribute value to use.
     */
    public void setExampleColor(int exampleColor) {
        this.exampleColor = exampleColor;
        refresh();

    }

    /**
     * Gets the example dimension attribute value.
     *
     * @return The example dimension attribute value.
     */
    public float getExampleDimension() {
        return exampleDimension;
    }

    /**
     * Sets the view's example dimension attribute value.
     *
     * @param exampleDimension The example dimension attribute value to use.
     */
    public void setExampleDimension(float exampleDimension) {
        this.exampleDimension = exampleDimension;
        refresh();
    }

    /**
     * Gets the example drawable attribute value.
     *
     * @return The example drawable attribute value.
     */
    public Drawable getExampleDrawable() {
        return exampleDrawable;
    }

    /**
     * Sets the view's example drawable attribute value.
     *
     * @param exampleDrawable The example drawable attribute value to use.
     */
    public void setExampleDrawable(Drawable exampleDrawable) {
        this.exampleDrawable = exampleDrawable;
    }
}

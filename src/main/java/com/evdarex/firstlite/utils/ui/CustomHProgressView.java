/*
 * Draws a horizontal progress bar from two drawables: upload_bg across the full view, and
 * upload_pro_bg from the left edge scaled by progress over max. Optional text is centred on top.
 * Styling comes from the UploadProgress attributes, read once in initAttributes. Setters change
 * fields that onDraw reads. Only setProgress and setText call postInvalidate, which queues a
 * redraw and works off the UI thread; other setters show on the next draw.
 */
package com.evdarex.firstlite.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.common.StringUtils;

/**
 * 自定义view（横向进度条）
 */
public class CustomHProgressView extends View {

    // 进度
    private int progress = 0;
    // 最大进度值（最小为0）
    private int max = 100;
    // 中间显示的文字
    private String text = "";
    // 指定加载文字大小
    private float textSize = 0;
    // 进度条大小
    private float ringSize = 0;
    // 字体颜色
    private int textColor = Color.BLACK;
    // 危险进度值（progress和max一致）
    private int ringDangerProgress = max + 1;
    // 危险值颜色（progress和max一致）
    private int ringDangerProColor = getResources().getColor(R.color.uploading_progress);


    /**
     * Field initializers run after super(context) and before initAttributes. ringDangerProgress
     * becomes 101 from the starting max, and the danger colour starts equal to the normal progress
     * colour.
     */
    public CustomHProgressView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CustomHProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CustomHProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // With a null attribute set, as from the one-argument constructor, only defaults come
        // back: text is null, and textSize and ringSize are 40 pixels. The isBlank check in onDraw
        // handles the null text.
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.UploadProgress, defStyle, 0);
        // 获取自定义属性和默认值
        text = a.getString(R.styleable.UploadProgress_text);
        textSize = a.getDimension(R.styleable.UploadProgress_textSize, 40);
        // 进度条大小属性（下标1）
        ringSize = a.getDimension(1, 40);
        // recycle hands the TypedArray back to the framework, so a must not be read afterwards.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new Paint and both drawables are created on every draw.
        Paint paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringSize);
        paint.setColor(getResources().getColor(R.color.uploading_gray));
        paint.setStrokeWidth(ringSize);
        // 第一个参数为左上角x，第二个为左上角y，第三个为右下角x，第四个为右下角y。
        RectF rect = new RectF(ringSize / 2, ringSize / 2,
                getMeasuredWidth() - ringSize / 2, getMeasuredWidth() - ringSize / 2);   // 圆弧矩形
        paint.setColor(getResources().getColor(R.color.uploading_progress));
        if (progress >= ringDangerProgress){
            paint.setColor(ringDangerProColor);
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        Drawable bgDrawable = getResources().getDrawable(R.drawable.upload_bg);
        Drawable proBgDrawable = getResources().getDrawable(R.drawable.upload_pro_bg);
        bgDrawable.setBounds(0, 0, width,height);
        // Scales the fill by max. E.g. width 300 with progress 40 of 100 gives a fill 120 wide.
        proBgDrawable.setBounds(0, 0, max > 0 ? width*progress/max : 0,height);
        bgDrawable.draw(canvas);
        proBgDrawable.draw(canvas);

        // 画文字
        if (!StringUtils.isBlank(text)) {
            paint.setTextSize(textSize);
            // Stroke width 1 and the FILL style replace the bar settings, so glyphs are drawn
            // solid.
            paint.setStrokeWidth(1);
            // 文字矩形
            Rect textBounds = new Rect();
            // getTextBounds measures the ink rectangle at textSize. E.g. a 300×40 view with text
            // 60×20 draws at x 120 with the baseline at y 30.
            paint.getTextBounds(text, 0, text.length(), textBounds);

            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            // Text is centred horizontally by the width and vertically by the height.
            canvas.drawText(text, getMeasuredWidth() / 2 - textBounds.width() / 2,
                    getMeasuredHeight() / 2 + textBounds.height() / 2, paint);
        }
    }

    /**
     * Neither redraws nor changes ringDangerProgress; the new max is used on the next draw, such
     * as the one setProgress queues.
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * postInvalidate queues the redraw, so this can be called from a worker thread.
     */
    public void setProgress(int progress){
        this.progress = progress;
        postInvalidate();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setRingSize(float ringSize) {
        this.ringSize = ringSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setRingDangerProgress(int ringDangerProgress) {
        this.ringDangerProgress = ringDangerProgress;
    }

    public void setRingDangerProColor(int ringDangerProColor) {
        this.ringDangerProColor = ringDangerProColor;
    }
}

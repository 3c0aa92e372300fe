/*
 * Draws a ring progress indicator: a grey full circle as the track, a coloured arc from the top
 * covering progress/max of 360 degrees, and optional centred text. All geometry uses the measured
 * width for both axes, so the drawing is laid out in a square the width of the view. setProgress,
 * setText and setProgressWithText queue a redraw with postInvalidate; the other setters take
 * effect on the next draw.
 */
package com.evdarex.firstlite.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.common.StringUtils;

/**
 * 自定义view（圆形进度条）
 */
public class CustomProgressView extends View {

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
     * ringDangerProgress is fixed at 101 during field initialization, before any setMax call. The
     * danger colour starts equal to the normal progress colour until setRingDangerProColor changes
     * it.
     */
    public CustomProgressView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CustomProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Without XML attributes, text is null, and textSize and ringSize default to 40 pixels.
        // The TypedArray is recycled before the method returns.
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.UploadProgress, defStyle, 0);
        // 获取自定义属性和默认值
        text = a.getString(R.styleable.UploadProgress_text);
        textSize = a.getDimension(R.styleable.UploadProgress_textSize, 40);
        // 进度条大小属性（下标1）
        ringSize = a.getDimension(1, 40);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);

        // 画圆环（只画边框）
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringSize);
        paint.setColor(getResources().getColor(R.color.uploading_gray));
        // A stroke is centred on its path, so radius (width − ringSize)/2 keeps the ring inside
        // the view. E.g. width 200 and ringSize 20 give centre 100 and radius 90, with the stroke
        // running 80 to 100 from the centre.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredWidth() / 2, (getMeasuredWidth() - ringSize) / 2, paint);
        // 画圆弧（进度条）
        paint.setStrokeWidth(ringSize);
        // 第一个参数为左上角x，第二个为左上角y，第三个为右下角x，第四个为右下角y。
        RectF rect = new RectF(ringSize / 2, ringSize / 2,
                getMeasuredWidth() - ringSize / 2, getMeasuredWidth() - ringSize / 2);   // 圆弧矩形
        // The arc rectangle above is inset by ringSize/2 on each side so the arc lies on the track
        // circle. Its colour switches to ringDangerProColor once progress reaches
        // ringDangerProgress.
        paint.setColor(getResources().getColor(R.color.uploading_progress));
        if (progress >= ringDangerProgress){
            paint.setColor(ringDangerProColor);
        }
        // The sweep starts at −90°, the top, runs clockwise and uses integer division: 25 of 100
        // gives 90°, and 1 of 7 gives 51°.
        canvas.drawArc(rect, -90, progress * 360 / max, false, paint);  //弧

        // 画文字
        if (!StringUtils.isBlank(text)) {
            paint.setTextSize(textSize);
            paint.setStrokeWidth(1);
            // 文字矩形
            Rect textBounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), textBounds);

            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            // The vertical position also uses the width, so the text centres on the circle's
            // centre rather than the view's height.
            canvas.drawText(text, getMeasuredWidth() / 2 - textBounds.width() / 2,
                    getMeasuredWidth() / 2 + textBounds.height() / 2, paint);
        }
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress){
        this.progress = progress;
        postInvalidate();
    }

    /**
     * 设置进度和文字
     */
    public void setProgressWithText(int progress, String text){
        // Sets both fields, then queues one redraw.
        this.progress = progress;
        this.text = text;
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

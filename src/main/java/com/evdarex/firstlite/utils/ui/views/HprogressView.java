/*
 * A bare View subclass that only creates two default Paint objects at construction. It has no
 * measuring or drawing of its own, so it renders like a plain View.
 */
package com.evdarex.firstlite.utils.ui.views;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class HprogressView extends View {
    private Paint backgroundPaint;

    /**
     * 进度颜色
     */
    private Paint progressPaint;

    public HprogressView(Context context) {
        super(context);
        initPaints();
    }

    public HprogressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HprogressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Both paints keep Paint's defaults, with no colour or style set.
     */
    private void initPaints(){
        progressPaint  = new Paint();
        backgroundPaint = new Paint();
    }


}

/*
 * Draws sticky group headers over a RecyclerView. The callback maps each adapter position to a
 * header id and a text. getItemOffsets reserves a band of headerHeight pixels above the first item
 * of each group. onDrawOver paints a coloured band with the uppercased text there, pins the
 * current group's header to the top and pushes it up as the next group arrives. Positions with a
 * negative id get no band.
 */
package com.evdarex.firstlite.utils.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.ui.DensityUtil;

import java.util.HashMap;

public class PinnedSectionDecoration extends RecyclerView.ItemDecoration {
    private HeaderCallback callback;
    /**
     * Keeps only the latest position per text, so groups with equal texts overwrite each other.
     */
    private HashMap<String, Integer> headerPositions; //保存分组小标题的文字和位置。
    private Paint backgroundPaint;
    private TextPaint textPaint;
    private Paint.FontMetrics fontMetrics;
    private Context context;
    private int headerHeight;

    public PinnedSectionDecoration(Context context, HeaderCallback callback) {
        final Resources res = context.getResources();
        this.callback = callback;
        headerPositions = new HashMap<>();
        this.context = context;
        backgroundPaint = new Paint();
        backgroundPaint.setColor(res.getColor(R.color.colorPrimaryDark));
        textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.sp2px(context, 20));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.getFontMetrics(fontMetrics);
        // The later alignment wins, so header text is drawn starting from the parent's left
        // padding.
        textPaint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = new Paint.FontMetrics();
        // Raw pixels, not converted from dp, unlike the text size.
        headerHeight = 28;
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(DensityUtil.sp2px(context, textSize));
    }

    /**
     * Takes a colour resource id, not a colour value, and so does setTextColor.
     */
    public void setBackgroundColor(int backgroundColor) {
        backgroundPaint.setColor(context.getResources().getColor(backgroundColor));
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(context.getResources().getColor(textColor));
    }

    public void setHeaderHeight(int height) {
        this.headerHeight = height;
    }


    public interface HeaderCallback {
        long getHeaderId(int position);

        String getHeaderText(int position);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        long headerId = callback.getHeaderId(position);
        if (headerId >= 0) {
            if (position == 0 || isHeaderPosition(position)) {
                // outRect  :其指的是包含这view的一个矩形。
                outRect.top = headerHeight;
                headerPositions.put(callback.getHeaderText(position), position);
            } else {
                outRect.top = 0;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        final int count = state.getItemCount();
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final float drawTextY = textPaint.getTextSize() + fontMetrics.descent;
        String previousHeaderText;
        // Starting at -1 lets the first visible child draw its group's header even when that child
        // is mid-group, which is what pins it.
        long previousHeaderId = -1;

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(view);
            long headerId = callback.getHeaderId(position);
            if (headerId >= 0 && headerId != previousHeaderId) {
                previousHeaderText = "" + callback.getHeaderText(position).toUpperCase();
                if (!TextUtils.isEmpty(previousHeaderText)) {
                    final int bottom = view.getBottom();
                    int tempTop = view.getTop();
                    // The band's bottom edge sits at the child's top but never higher than
                    // headerHeight. Example with headerHeight 28: a group's first item at top 100
                    // gets a band from 72 to 100, inside its gap; a mid-group child at top 0 gets
                    // a band from 0 to 28, pinned.
                    float tempHeight = Math.max(headerHeight, tempTop);
                    if (position + 1 < count) {
                        long nextHeaderId = callback.getHeaderId(position + 1);
                        // When the next position starts another group and this child's bottom
                        // rises above the band, the band follows that bottom. For example, a
                        // bottom of 20 draws the band from -8 to 20, so it slides out.
                        if (nextHeaderId != headerId && bottom < tempHeight) {
                            tempHeight = bottom;
                        }
                    }
                    c.drawRect(left, tempHeight - headerHeight, right, tempHeight, backgroundPaint);
                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    // Centres the font's full top-to-bottom box in the band. With a box of 24,
                    // fontMetrics.bottom of 5 and a band of 28, the baseline is tempHeight - 2 -
                    // 5.
                    c.drawText(previousHeaderText, left, tempHeight - (headerHeight - (fontMetrics.bottom - fontMetrics.top))/2 - fontMetrics.bottom, textPaint);
                }
            }
            previousHeaderId = headerId;
        }
    }

    private boolean isHeaderPosition(int position) {
        // Position 0 always starts a group; any other position starts one when its id differs from
        // the previous position's.
        return position == 0 || callback.getHeaderId(position - 1) != callback.getHeaderId
                (position);
    }
}

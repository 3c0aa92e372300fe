/*
 * Provides a spacing decoration for grid lists. getItemOffsets reserves spacing pixels to the
 * right of and below each item, except in the last column and the last row. onDraw paints the
 * colour and the theme's list divider into the gaps around visible children. The last row and
 * column come from the adapter position, total item count and span count, with separate rules for
 * GridLayoutManager and for vertical or horizontal StaggeredGridLayoutManager. The position
 * arithmetic treats every item as taking one span.
 */
package com.evdarex.firstlite.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格布局时的 间隔ItemDecoration
 *
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute whose drawable is drawn inside each gap.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private Paint paint;

    /**
     * Gap size in pixels; the constructor overwrites it.
     */
    private int spacing = 20;

    /**
     * 自定义的ItemDecoration
     *
     * @param context 上下文
     * @param color 间隔颜色
     * @param spacing 间隔大小
     */
    public DividerGridItemDecoration(Context context, int color, int spacing) {
        // Reads the theme's listDivider drawable once; the TypedArray is recycled right after.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        this.spacing = spacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Item decorations draw before the children, so whatever is painted here shows only where
        // items leave space, in the offset gaps.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * 返回行数或者列数
     */
    private int getSpanCount2(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        // Returns −1 for any other layout manager. isLastRow and isLastColumn use spanCount only
        // inside branches for these same two manager types, so −1 never reaches a modulo.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // Band below the child, spacing tall, extended right by spacing so it also covers the
            // corner where the right gap meets the bottom gap.
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin + spacing;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;

            // drawPaint fills the whole canvas clip with the spacing colour, not just this band;
            // children drawn afterwards cover their own areas.
            c.drawPaint(paint);
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Band to the right of the child, spacing wide, spanning the child's height including
            // its margins.
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;

            final int left = child.getRight() + params.rightMargin;
            final int right = left + spacing;

            c.drawPaint(paint);
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * 判断 是否为最后一列
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // With spanCount 3, positions 2, 5 and 8 end a row.
            if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                // In horizontal staggered grids the spans are rows, so the last column is the
                // items past the last full group. E.g. 10 items and 3 spans give 9, so only
                // position 9 counts.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为最后一排
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // 最后一行不满时为余数个，满时为一整行
            int remainder = childCount % spanCount;
            // E.g. 10 items and 3 spans leave remainder 1 and a cutoff of 9, so only position 9
            // counts; 9 items leave remainder 0 and a cutoff of 6, so positions 6 to 8 count.
            childCount = childCount - (remainder != 0 ? remainder : spanCount);
            if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Only the partial trailing group counts here. E.g. 10 items and 3 spans give a
                // cutoff of 9, so only position 9 counts.
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else
            // StaggeredGridLayoutManager 且横向滚动
            {
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    // Horizontal: spans are rows, so every spanCount-th position, the bottom span,
                    // counts as the last row.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        // Compares against the adapter's full item count, not the visible children, so an adapter
        // must be set when offsets are computed.
        int spanCount = getSpanCount2(parent);
        int childCount = parent.getAdapter().getItemCount();
        // 如果是最后一行，则不需要绘制底部
        int bottom = isLastRow(parent, itemPosition, spanCount, childCount) ? 0 : spacing;
        // 如果是最后一列，则不需要绘制右边
        int right = isLastColumn(parent, itemPosition, spanCount, childCount) ? 0 : spacing;
        // Left and top stay 0. The right and bottom gaps of neighbours separate the items, so the
        // grid's outer left and top edges get no spacing.
        outRect.set(0, 0, right, bottom);
    }
}

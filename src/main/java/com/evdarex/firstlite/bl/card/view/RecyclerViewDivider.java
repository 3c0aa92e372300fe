/*
 * Draws a separator line for each child of a RecyclerView and reserves room for it through item
 * offsets. In VERTICAL mode it adds a gap on each child's right and draws a full-height line
 * there; otherwise it adds a gap below each child and draws a horizontal line. The two-argument
 * constructor uses only the theme's list divider drawable. The four-argument constructor also sets
 * a thickness and a filled paint. Vertical drawing uses both the drawable and the paint, while
 * horizontal drawing uses only the paint, so in HORIZONTAL mode a divider built with the
 * two-argument constructor reserves space but draws nothing.
 */
package com.evdarex.firstlite.bl.card.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @Description:RecyclerView 分割线
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Reads the theme's android:listDivider drawable, which is used as the default separator.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Thickness in pixels, both for the reserved offset and for the drawn line; only the
     * four-argument constructor changes it.
     */
    private int dividerHeight = 2;
    private int orientation;
    /**
     * The theme drawable; it is drawn only by drawVertical.
     */
    private Drawable divider;
    /**
     * Stays null unless the four-argument constructor runs, so both draw methods skip the paint
     * path in that case.
     */
    private Paint dividerPaint;
    /**
     * 列表项左侧的偏移
     */
    private float horizontalOffset = 0;

    /**
     * 默认样式的构造方法
     *
     * @param orientation 列表方向
     */
    public RecyclerViewDivider(Context context, int orientation) {
        // Any value other than the two LinearLayoutManager constants is rejected before any state
        // is set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray must be recycled after use; the drawable it returned remains valid.
        a.recycle();
    }

    /**
     * 自定义分割线的构造方法
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Chains to the two-argument constructor first, so the orientation is checked and the
        // theme drawable loaded before the custom thickness and colour are applied.
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // VERTICAL mode reserves dividerHeight at each item's right for the right-side line;
        // HORIZONTAL mode reserves it at the bottom.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, dividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 横向列表，绘制底部分割线
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        // The line spans the parent's content width, between its left and right padding.
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int mChildCount = parent.getChildCount();
        for (int i = 0; i < mChildCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The line starts just below the child's bottom margin; for example, a bottom edge of
            // 100, a margin of 4 and a thickness of 2 give a line from 104 to 106.
            int top = view.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            if (dividerPaint != null) {
                // horizontalOffset moves only the left end of the line, leaving an indent on that
                // side.
                canvas.drawRect(left + horizontalOffset, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * 竖向列表，绘制右侧分割线
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // Each line runs the full padded height of the parent, not just the height of its own
        // child.
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int mChildCount = parent.getChildCount();
        for (int i = 0; i < mChildCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // For example, a right edge of 200, no margin and a thickness of 2 give a strip from
            // 200 to 202, which is exactly the gap reserved by getItemOffsets.
            int left = view.getRight() + params.rightMargin;
            int right = left + dividerHeight;
            if (null != divider) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                // When both are set, the paint rectangle is drawn over the theme drawable at the
                // same bounds.
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * Affects only horizontal drawing; call invalidateItemDecorations or wait for a redraw for the
     * change to show.
     */
    public void setHorizontalOffset(float offset) {
        horizontalOffset = offset;
    }
}

/*
 * Spaces the items of a horizontal RecyclerView: 40 pixels before the first item and after the
 * last, 18 on each side of every other item, and no vertical space.
 */
package com.evdarex.firstlite.bl.invoice.viewmodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HomeTJNRDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();

    /**
     * Loops over the children currently attached, choosing left and right by child index; top and
     * bottom are 0 in every branch.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            if (i == 0) {
                float left = 40;
                float right = 18;
                float top = 0;
                float bottom = 0;
                // paint is created with the field, so drawRect always gets a Paint.
                c.drawRect(left, top, right, bottom, paint);
            } else if (i == childCount - 2) {
                float left = 18;
                float right = 40;
                float top = 0;
                float bottom = 0;
                c.drawRect(left, top, right, bottom, paint);
            } else {
                float left = 18;
                float right = 18;
                float top = 0;
                float bottom = 0;
                c.drawRect(left, top, right, bottom, paint);

            }
        }
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Uses adapter position, not child index, so the outer 40 offsets follow the first and
        // last items wherever they scroll; with 5 items, position 0 gets (40,0,18,0), 4 gets
        // (18,0,40,0), and 1 to 3 get 18 on both sides.
        int pos = parent.getChildAdapterPosition(view);
        int size = parent.getAdapter().getItemCount();
        if(pos == 0) {
            outRect.set(40, 0, 18, 0);
        } else if (pos == size - 1){
            outRect.set(18, 0, 40, 0);
        } else {
            outRect.set(18, 0, 18, 0);
        }
    }
}

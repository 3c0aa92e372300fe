/*
 * Measures a RecyclerView grid from one item's size so it can report a size covering all its rows.
 * onMeasure estimates the total from the item count and span count, using the size of the item at
 * position 0 for every cell, and measureChild fills the shared childSize array for that.
 */
package com.evdarex.firstlite.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * FullyGridLayoutManager: 按子项大小计算RecyclerView整体尺寸的GridLayoutManager
 */
public class FullyGridLayoutManager extends GridLayoutManager {

	private int measuredWidth = 0;
	private int measuredHeight = 0;
	/**
	 * Width and height of the last measured item, margins included; written by measureChild and
	 * read in onMeasure.
	 */
	private int[] childSize = new int[2];

	public FullyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public FullyGridLayoutManager(Context context, int spanCount,
			int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	public void setMeasuredWidth(int measuredWidth) {
		this.measuredWidth = measuredWidth;
	}

	public void setMeasuredHeight(int measuredHeight) {
		this.measuredHeight = measuredHeight;
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
			int widthSpec, int heightSpec) {

		int widthMode = View.MeasureSpec.getMode(widthSpec);
		int heightMode = View.MeasureSpec.getMode(heightSpec);
		int widthSize = View.MeasureSpec.getSize(widthSpec);
		int heightSize = View.MeasureSpec.getSize(heightSpec);
		int width = 0;
		int height = 0;
		int countue = getItemCount();
		int spanCount = getSpanCount();
		// In vertical orientation height grows once per row: e.g. 7 items with spanCount 3 start
		// rows at i = 0, 3 and 6, giving three item heights, while width stays one item's width.
		// Horizontal swaps the roles.
		for (int i = 0; i < countue; i++) {
			measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
					i, View.MeasureSpec.UNSPECIFIED), childSize);

			// 横向
			if (getOrientation() == GridLayoutManager.HORIZONTAL) {

				if (i % spanCount == 0) {
					width = width + childSize[0];
				}
				if (i == 0) {
					height = childSize[1];
				}

			} else { // 纵向

				if (i % spanCount == 0) {
					height = height + childSize[1];
				}
				if (i == 0) {
					width = childSize[0];
				}
			}
		}

		// An EXACTLY spec overrides the computed size; AT_MOST and UNSPECIFIED keep it unchanged.
		switch (widthMode) {

			case View.MeasureSpec.EXACTLY:
				width = widthSize;

			case View.MeasureSpec.AT_MOST:
			case View.MeasureSpec.UNSPECIFIED:
				break;
		}

		switch (heightMode) {
			case View.MeasureSpec.EXACTLY:
				height = heightSize;

			case View.MeasureSpec.AT_MOST:

			case View.MeasureSpec.UNSPECIFIED:

				break;

		}

		setMeasuredHeight(height);
		setMeasuredWidth(width);
		// setMeasuredDimension is what the RecyclerView uses as its size; the two setters above
		// only keep copies in fields.
		setMeasuredDimension(width, height);

	}

	private void measureChild(RecyclerView.Recycler recycler, int position,
			int widthSpec, int heightSpec, int[] size) {
		// Any exception while measuring is printed and leaves childSize at its previous values,
		// zero on the first call.
		if (position < getItemCount()) {
			try {
				// 这里, 所有的:结果item都是直接取得第一个View(position=0)

				View scrap = recycler.getViewForPosition(0);

				if (null != scrap) {
					RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) scrap
							.getLayoutParams();
					int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
							getPaddingLeft() + getPaddingRight(), lp.width);
					int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
							getPaddingTop() + getPaddingBottom(), lp.height);
					scrap.measure(childWidthSpec, childHeightSpec);

					// 这里不用去加Padding值了,因为我们要的是Recycler.Child的精准大小
					size[0] = scrap.getMeasuredWidth() + lp.leftMargin
							+ lp.rightMargin;
					size[1] = scrap.getMeasuredHeight() + lp.bottomMargin
							+ lp.topMargin;

					// The measured view goes back to the recycler so the real layout pass can
					// reuse it.
					recycler.recycleView(scrap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}


}

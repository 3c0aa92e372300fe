/*
 * Base RecyclerView holder that registers itself as its root view's click listener. Each tap is
 * reported as onItemClick with the holder's current adapter position, and with no listener a tap
 * does nothing.
 */
package com.evdarex.firstlite.utils.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class ViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
	private final View view;
	private final SparseArray<View> views;
	private AdapterListener listener;

	public ViewHolder(View view, AdapterListener listener) {
		super(view);
		this.view = view;
		this.views = new SparseArray<>(10);
		this.listener = listener;
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The position can be RecyclerView.NO_POSITION (-1) when the holder's item is no
			// longer in the adapter.
			listener.onItemClick(v, getAdapterPosition());
		}
	}

}

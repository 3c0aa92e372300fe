/*
 * Wraps another RecyclerView adapter and, while that adapter has no items, shows one placeholder
 * row inflated from a layout id instead. The item count and view type make the switch: view type 1
 * marks the placeholder, whose holder sends taps to the listener. Creating and binding every other
 * row is left to the wrapped adapter. Call setListener before the placeholder holder is created,
 * because the listener is handed over only at creation.
 */
package com.evdarex.firstlite.utils.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class EmptyAdapter extends RecyclerView.Adapter {
	private RecyclerView.Adapter wrappedAdapter;
	AdapterListener listener;
	private int layoutId;

	public EmptyAdapter(RecyclerView.Adapter wrappedAdapter, int layoutId) {
		this.wrappedAdapter = wrappedAdapter;
		this.layoutId = layoutId;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 1) {
			return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, null), listener);
		}
		return wrappedAdapter.onCreateViewHolder(parent, viewType);
	}

	public void setListener(AdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof EmptyHolder) {
			// the empty view needs no binding
		} else {
			wrappedAdapter.onBindViewHolder(holder, position);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// When there are items, the base class default type is used, not the wrapped adapter's own
		// types.
		return wrappedAdapter.getItemCount() == 0 ? 1 : super.getItemViewType(position);
	}

	@Override
	public int getItemCount() {
		// An empty wrapped adapter still produces one row. For example, 0 items gives 1
		// placeholder row, and 5 items gives 5 rows.
		return wrappedAdapter.getItemCount() == 0 ? 1 : wrappedAdapter.getItemCount();
	}
}

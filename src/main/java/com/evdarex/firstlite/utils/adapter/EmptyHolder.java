/*
 * Holder for the placeholder row. A click on its root view calls onEmptyClick on the listener, if
 * one is set, instead of onItemClick.
 */
package com.evdarex.firstlite.utils.adapter;

import android.view.View;

public class EmptyHolder extends ViewHolder {
	private AdapterListener listener;
	public EmptyHolder(View view, AdapterListener listener) {
		super(view, listener);
		this.listener=listener;
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onEmptyClick();
		}
	}
}

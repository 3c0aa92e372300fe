/*
 * Click callbacks: a row tap reports its view and adapter position, and an empty-view tap reports
 * nothing.
 */
package com.evdarex.firstlite.utils.adapter;

import android.view.View;

public interface AdapterListener {
	void onItemClick(View convertView, int position);

	void onEmptyClick();
}

package com.evdarex.firstlite.customui.listcomponent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * The adapter of a StickyListHeadersListView: its rows are grouped into sections by getRowId, and
 * getRowView gives the header view of the section a row is in.
 */
public interface RowAdapter extends ListAdapter {
    View getRowView(int position, View convertView, ViewGroup parent);

    /**
     * Adjacent rows with equal ids form one section; a header goes where the id differs from the
     * row above.
     */
    long getRowId(int position);
}

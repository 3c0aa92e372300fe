package com.evdarex.firstlite.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout that shows the tags of a TagAdapter, one of which is chosen: it starts as the adapter's
 * selection, and a tap chooses another tag in its place. A chosen tag's view is selected (its
 * background shows it). The choice is kept in the adapter's selection set.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter adapter;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // This layout listens for the adapter's data changes, and the tags are built at once.
        adapter.setOnDataChangedListener(this);
        onDataChanged();
    }

    /** The positions of the chosen tags. */
    public Set<Integer> getSelectedList() {
        // The set is a copy, so changing it doesn't change the choice.
        return new HashSet<Integer>(adapter.getSelectedSet());
    }

    @Override
    public void onDataChanged() {
        // Every change rebuilds all tag views and their listeners. Child i is item i, which choose
        // relies on.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            addView(tag);
            // The selected state comes from the adapter's set each time the views are rebuilt.
            tag.setSelected(adapter.getSelectedSet().contains(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(position);
                }
            });
        }
    }

    private void choose(int position) {
        Set<Integer> selected = adapter.getSelectedSet();
        for (int i : selected) {
            // Positions past the current children are skipped here but are still removed from the
            // set below.
            if (i != position && i < getChildCount()) {
                getChildAt(i).setSelected(false);
                adapter.onUnselected(i, getChildAt(i));
            }
        }
        // Afterwards the set holds only the tapped position. Tapping the chosen tag again calls
        // onSelected again.
        selected.clear();
        selected.add(position);
        getChildAt(position).setSelected(true);
        adapter.onSelected(position, getChildAt(position));
    }
}

/*
 * Base adapter for a tag layout. It wraps a caller-supplied list and builds one View per item
 * through the abstract getView. A registered listener hears about data or selection changes
 * through notifyDataChanged. A separate set of selected positions is kept, and replacing that set
 * always goes through the same notification. Subclasses override the selection hooks and
 * isEnabled, whose defaults only log or return false.
 */
package com.evdarex.firstlite.utils.ui;

import android.view.View;

import com.evdarex.firstlite.utils.log.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private List<T> datas;
    /**
     * Holds positions only. Duplicates collapse, and nothing here checks them against getCount.
     */
    @Deprecated
    private HashSet<Integer> selectedPositions = new HashSet<>();


    private OnDataChangedListener listener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }


    @Deprecated
    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) {
            set.add(Integer.valueOf(pos));
        }
        setSelectedSet(set);
    }

    @Deprecated
    public void setSelectedSet(Set<Integer> set) {
        selectedPositions.clear();
        if (set != null) {
            selectedPositions.addAll(set);
        }
        notifyDataChanged();
    }

    @Deprecated
    HashSet<Integer> getSelectedSet() {
        // Returns the live set itself, so changes a caller makes alter the adapter's selection
        // without any notification.
        return selectedPositions;
    }

    public int getCount() {
        // A null list counts as empty; getItem has no such guard.
        return datas == null ? 0 : datas.size();
    }

    public void notifyDataChanged() {
        if (listener != null)
            listener.onDataChanged();
    }

    public T getItem(int position) {
        return datas.get(position);
    }


    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 选中
     *
     * @param position
     * @param view
     */
    public void onSelected(int position, View view) {
        Logger.log("TagFlow", "onSelected " + position);
    }

    public void onUnselected(int position, View view) {
        Logger.log("TagFlow", "unSelected " + position);


    }

    public boolean isEnabled(int position, T t) {
        return false;
    }

    interface OnDataChangedListener {
        void onDataChanged();
    }

}

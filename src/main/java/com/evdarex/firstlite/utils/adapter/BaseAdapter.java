/*
 * Abstract RecyclerView adapter base that takes an item type parameter and adds no members of its
 * own.
 */
package com.evdarex.firstlite.utils.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}

/*
 * Feeds a list of AppInfo into a RecyclerView, inflating one item_shareapp_layout view per row and
 * filling its text and image from the label and icon. Taps come back through the one
 * OnItemClickListener given to the constructor, which every ViewHolder keeps a reference to. A
 * null list is treated as empty.
 */
package com.evdarex.firstlite.bl.share.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.share.appinfo.AppInfo;

import java.util.List;

/**
 * Describe: recycleview的adapter
 */

public class AppAdapter extends RecyclerView.Adapter {
    public abstract static class OnItemClickListener {
        public abstract void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;


    private List<AppInfo> appInfos;


    public AppAdapter(List<AppInfo> appInfos, OnItemClickListener listener) {
        this.appInfos = appInfos;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shareapp_layout, parent, false), listener);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        // With a null list getItemCount is 0, so this bind is not reached in practice; the check
        // only guards direct calls.
        if (appInfos != null) {
            holder.titleView.setText(appInfos.get(position).getLabel());
            holder.iconView.setImageDrawable(appInfos.get(position).getIcon());
        }
    }

    @Override
    public int getItemCount() {
        if (appInfos != null) {
            return appInfos.size();
        }
        return 0;
    }

    /**
     * Inner class, so each holder also keeps a reference to the adapter that made it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private ImageView iconView;
        private OnItemClickListener listener;

        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            titleView = (TextView) itemView.findViewById(R.id.tv_applauncher);
            iconView = (ImageView) itemView.findViewById(R.id.img_applauncher);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the position at click time, not the one at bind time, so it follows the
                // current list order.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}

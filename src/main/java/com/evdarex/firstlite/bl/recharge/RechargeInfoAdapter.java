/*
 * A RecyclerView adapter that draws each RechargeRecord as a row with name, price and pay time,
 * and reports taps through an ItemClickListener. The record list is held by reference: the owner
 * adds to it and calls notifyDataSetChanged. onCreateViewHolder and onBindViewHolder hand off to
 * inflateHolder and bindHolder, and each holder gets the adapter's listener.
 */
package com.evdarex.firstlite.bl.recharge;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.msc.business.utils.StringUtil;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.data.bean.RechargeRecord;
import com.evdarex.firstlite.utils.DateTimeUtil;

import java.util.List;

public class RechargeInfoAdapter extends RecyclerView.Adapter{

    //- dataList
    private List<RechargeRecord> items;
    private ItemClickListener listener;

    public RechargeInfoAdapter(List<RechargeRecord> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Callers implement the single method, usually as an anonymous class.
     */
    public abstract static class ItemClickListener{
        public abstract void onItemClick(View view, int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView nameView;
        private TextView timeView;
        private TextView priceView;
        /**
         * The holder keeps its own reference, so taps reach the listener that was set when the
         * holder was created.
         */
        private ItemClickListener listener;

        public ViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            this.listener = listener;

            nameView = (TextView) itemView.findViewById(R.id.tv_recharginfo_name);
            timeView= (TextView) itemView.findViewById(R.id.tv_recharginfo_time);
            priceView = (TextView) itemView.findViewById(R.id.tv_recharginfo_price);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Passes the holder's adapter position minus one. The history screen uses this
                // value directly as an index into its record list.
                listener.onItemClick(view, getAdapterPosition()-1);
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }


    public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_rechargeinfo, parent, false), listener);
    }


    public void bindHolder(ViewHolder holder, int position) {
        if (items != null) {
            // The name comes from the record's first detail, so each record needs at least one
            // detail. An empty name shows "未知名称".
            holder.nameView.setText(StringUtil.isEmpty(items.get(position).getDetails().get(0).getName())?"未知名称":items.get(position).getDetails().get(0).getName());
            holder.priceView.setText("¥"+items.get(position).getPrice());
            // A null pay time is replaced by "0" and formatted as epoch 0. Otherwise the value is
            // parsed as epoch milliseconds.
            holder.timeView.setText(DateTimeUtil.formatDateTime(Long.parseLong(items.get(position).getPayTime() != null ? items.get(position).getPayTime() : "0")));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindHolder is never asked for a position.
        return items != null ? items.size() : 0;
    }
}

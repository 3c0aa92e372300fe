/*
 * Binds a list of LoginInfo entries to rows that show each entry's account text, with at most one
 * row marked as selected by position. A click on a row reports the view and its adapter position
 * to the listener given to the constructor. The adapter never changes selectedPosition itself, so
 * the caller must call setSelectedPosition and then notify the adapter to redraw.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.dto.LoginInfo;

import java.util.List;

public class AreaTypeAdapter extends RecyclerView.Adapter<AreaTypeAdapter.ViewHolder> {

    //用于RecyclerView列表项的点击事件
    public static abstract class AreaTypeItemClickListener {
        /**
         * The position comes from getAdapterPosition and can be RecyclerView.NO_POSITION (-1)
         * while the row is not bound.
         */
        public abstract void onItemClick(View view, int position);
    }

    private List<LoginInfo> items;
    private AreaTypeItemClickListener listener;
    /**
     * -1 matches no row, so nothing shows as selected until the caller sets a position.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the value; rows change only when the caller triggers a rebind.
        this.selectedPosition = selectedPosition;
    }

    public AreaTypeAdapter(List<LoginInfo> items, AreaTypeItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);

    }


    public ViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_areatype, parent, false);
        ViewHolder holder = new ViewHolder(view, listener);

        return holder;
    }

    public void bindItem(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (items != null) {
            holder.areaNameView.setText(items.get(position).getAccount());
            // The selected state lets the row's state-list resources style the chosen entry.
            holder.areaNameView.setSelected(position == selectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so bindItem is never reached with null items.
        if (items != null)
            return items.size();
        else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView areaNameView;
        private AreaTypeItemClickListener listener;
        public ViewHolder(View v, AreaTypeItemClickListener listener) {
            super(v);
            this.listener = listener;
            areaNameView = v.findViewById(R.id.tv_areaname);
            //给Item设置监听器
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // A null listener makes row clicks do nothing.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

}

/*
 * Binds a list of LoginInfo entries to rows that show each entry's account text plus a selection
 * icon. The icon is marked selected only on the row at selectedPosition. Row clicks go to the
 * listener given to the constructor, along with the adapter position. The adapter does not change
 * the selection on a click, so the caller must update selectedPosition and notify the adapter
 * before the icon moves.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.dto.LoginInfo;

import java.util.List;

public class OuttpyeAdapter extends RecyclerView.Adapter<OuttpyeAdapter.ViewHolder> {

    //用于RecyclerView列表项的点击事件
    public static abstract class OuttpyeItemClickListener {
        /**
         * The position comes from getAdapterPosition and can be RecyclerView.NO_POSITION (-1)
         * while the row is not bound.
         */
        public abstract void onItemClick(View view, int position);
    }

    private List<LoginInfo> items;
    private OuttpyeItemClickListener listener;
    /**
     * -1 leaves every icon unselected, because no row position equals it.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the value; the icons change only after the caller notifies the adapter.
        this.selectedPosition = selectedPosition;
    }

    public OuttpyeAdapter(List<LoginInfo> items, OuttpyeItemClickListener listener) {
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
        //将自定义的布局文件转化为view对象
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outtype, parent, false);
        ViewHolder holder = new ViewHolder(view, listener);

        return holder;
    }

    public void bindItem(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (items != null) {
            holder.nameView.setText(items.get(position).getAccount());
            // Only the icon takes the selected state, so its state-list drawable shows the choice
            // while the name text stays unstyled.
            holder.selectIcon.setSelected(selectedPosition == position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so bindItem never indexes a null list.
        if (items != null)
            return items.size();
        else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView selectIcon;
        private TextView nameView;
        private OuttpyeItemClickListener listener;

        public ViewHolder(View v, OuttpyeItemClickListener listener) {
            super(v);
            this.listener = listener;
            selectIcon = v.findViewById(R.id.img_outtype_select);
            nameView = v.findViewById(R.id.tv_outtpye_name);
            //给Item设置监听器
            v.setOnClickListener(this);

        }

        //RecyclerView的Item被点击，会回调这个方法
        @Override
        public void onClick(View view) {
            if (listener != null) {
                // A null listener makes row clicks do nothing.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

}

/*
 * Binds invoice orders to a RecyclerView with two row kinds. Type 0 inflates a card showing the
 * name, a two-decimal price and divider lines; type 1 inflates a placeholder showing the
 * no_message text. Entries flagged isnull, positions outside the list and an empty list all map to
 * type 1. Each card keeps its InvoiceItem as the view tag, plus the position it was last bound at,
 * which its click handler passes to the registered listener.
 */
package com.evdarex.firstlite.bl.invoice.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceItem;
import com.evdarex.firstlite.utils.ResourceUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 发票订单卡片列表 Adapter
 */
public class InvoiceCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held as given, so changes the owner makes to this list show after a notify.
     */
    private List<InvoiceItem> invoices;
    /**
     * A value of 1 hides each card's button row; other values leave the row as inflated.
     */
    private int displayMode;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public InvoiceCardAdapter(Context context, List<InvoiceItem> invoices, int displayMode) {
        this.context = context;
        this.invoices = invoices;
        this.displayMode = displayMode;
    }

    private int lastViewType;

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (invoices == null || invoices.isEmpty()){
            viewType = 1;
        } else if (position < 0 || position >= invoices.size()){
            viewType = 1;
        } else if (invoices.get(position).isIsnull()){
            lastViewType = 1;
            viewType = 1;
        } else {
            // The base adapter returns 0, so a normal entry becomes a card.
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any type other than 0 gets the placeholder layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_invoice_card, parent, false);
            viewHolder = new ViewHolder(view);
        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.error_view_invoice_history, parent, false);
            viewHolder = new ErrorViewAdapter(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Read before the holder type is checked, so a placeholder row still fetches its entry.
        InvoiceItem item = invoices.get(position);
        if (holder instanceof ViewHolder && item != null) {
            ViewHolder viewholder = (ViewHolder) holder;

            if (displayMode == 1) {
                viewholder.buttonLayout.setVisibility(View.GONE);
            }

            DecimalFormat df = new DecimalFormat("0.00");
            // The price text goes through a float and is formatted with two decimals, so "12.5"
            // becomes "12.50"; text that isn't a number throws here.
            String price = df.format(Float.parseFloat(item.getPrice()));
            viewholder.moneyView.setText(price);
            viewholder.nameView.setText(item.getOrderName());
            // The tag lets a click handler read the item straight from the view.
            viewholder.itemView.setTag(item);
            viewholder.setPosition(position);

            viewholder.itemView.setSelected(item.isSelect());
            if (invoices.size()-1>=0){

                // The last row shows the second divider instead of the first; views are recycled,
                // so both branches set both lines.
                if (position == invoices.size()-1){
                    viewholder.line.setVisibility(View.GONE);
                    viewholder.lineTwo.setVisibility(View.VISIBLE);
                }else {
                    viewholder.line.setVisibility(View.VISIBLE);
                    viewholder.lineTwo.setVisibility(View.GONE);
                }
            }
        }else if (holder instanceof ErrorViewAdapter){
            ((TextView)((ErrorViewAdapter) holder).itemView.findViewById(R.id.error_view)).setText(ResourceUtils.getString(R.string.no_message));
        }
    }

    @Override
    public int getItemCount() {
        // Counts the placeholder entry too, when one is in the list.
        return invoices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout buttonLayout;
        private TextView nameView;
        private TextView moneyView;

        private View line;
        private View lineTwo;

        public ViewHolder(View itemView) {
            super(itemView);
            buttonLayout = (LinearLayout) itemView.findViewById(R.id.item_invoice_card_btn);
            nameView = (TextView) itemView.findViewById(R.id.item_invoice_card_name);
            moneyView = (TextView) itemView.findViewById(R.id.item_invoice_card_money);
            line = itemView.findViewById(R.id.item_invoice_card_line);
            lineTwo = itemView.findViewById(R.id.item_invoice_card_line_two);

            itemView.setOnClickListener(this);
        }

        /**
         * Position from the latest bind; it stays 0 until setPosition is called.
         */
        private int position = 0;

        @Override
        public void onClick(View v) {
            // Without a listener, taps do nothing.
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(v, position);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * 内部接口：点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}

/*
 * Binds a list of order items to rows that show the order name and a two-decimal price;
 * InvoiceDetailOrderActivity uses it when the order type is not "1". The list passed to the
 * constructor is held by reference, so the owner fills that list and calls notifyDataSetChanged.
 * The last row gets a different bottom separator from the others.
 */
package com.evdarex.firstlite.bl.invoice.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceTransferOrder.OrderItem;

import java.text.DecimalFormat;
import java.util.List;

/**
 *  关联订单列表，显示订单名称和金额
 */
public class InvoiceDetailCardOrderAdapter extends RecyclerView.Adapter<InvoiceDetailCardOrderAdapter.ViewHolder> {

    private Context context;
    /**
     * Shared with the owning activity; getItemCount reads its size on each call, so it must not be
     * null.
     */
    private List<OrderItem> items;

    public InvoiceDetailCardOrderAdapter(Context context, List<OrderItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_invoice_card_detail, parent, false);

        return new ViewHolder(itemView);
    }

    public void bindItem(ViewHolder holder, int position) {
        // A null item skips the whole bind, so the holder keeps the text and separators from its
        // previous bind.
        OrderItem item = items.get(position);

        if (holder instanceof ViewHolder && item != null) {


            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // A null price clears the text on a recycled holder; a non-numeric price
            // throws NumberFormatException.
            if (item.getPrice() != null){
                String money = decimalFormat.format(Float.parseFloat(item.getPrice()));
                holder.moneyView.setText(""+money);
            } else {
                holder.moneyView.setText("");
            }

            // A null order name clears the name text, the same as a null price.
            holder.nameView.setText(item.getOrderName());

            if ((items.size() - 1) >= 0) {

                // The last position shows lineTwo and hides lineOne, and every other position does
                // the reverse. Both are set on each bind because holders are recycled: with 3
                // items, positions 0 and 1 show lineOne and position 2 shows lineTwo.
                if (position == (items.size()-1)) {
                    holder.lineOne.setVisibility(View.GONE);
                    holder.lineTwo.setVisibility(View.VISIBLE);
                } else {
                    holder.lineOne.setVisibility(View.VISIBLE);
                    holder.lineTwo.setVisibility(View.GONE);
                }
            }


        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView,moneyView;
        private View lineOne,lineTwo;
        private int position = 0;

        public ViewHolder(View view) {
            super(view);

            // The four views are looked up once per holder and reused on every later bind.
            nameView = (TextView) view.findViewById(R.id.item_invoice_card_detail_name);
            moneyView = (TextView) view.findViewById(R.id.item_invoice_card_detail_money);
            lineOne  =  view.findViewById(R.id.item_invoice_card_line_one);
            lineTwo = view.findViewById(R.id.item_invoice_card_line_two);

        }

        @Override
        public void onClick(View v) {

        }

    }
}

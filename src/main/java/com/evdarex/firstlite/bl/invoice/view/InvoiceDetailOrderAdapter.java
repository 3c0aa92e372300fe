/*
 * Binds linked orders into rows that show the order name, duration, a source-and-category
 * description and a two-decimal price; InvoiceDetailOrderActivity uses it when the order type is
 * "1". Like the card adapter, it holds the owner's list by reference and gives the last row a
 * different bottom separator.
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
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 *  关联订单列表，显示订单名称、时长、来源和金额
 */
public class InvoiceDetailOrderAdapter extends RecyclerView.Adapter<InvoiceDetailOrderAdapter.ViewHolder> {

    private Context context;
    private List<OrderItem> items;

    public InvoiceDetailOrderAdapter(Context context, List<OrderItem> items) {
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
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_invoice_detail_order, parent, false);

        return new ViewHolder(itemView);
    }

    public void bindItem(ViewHolder holder, int position) {
        // A null item skips the whole bind, leaving the holder's earlier text and separators in
        // place.
        OrderItem item = items.get(position);

        if (holder instanceof ViewHolder && item != null) {

            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Same two-decimal price formatting as the card adapter; a null price clears the text
            // on a recycled row.
            if (item.getPrice() != null){
                String money = decimalFormat.format(Float.parseFloat(item.getPrice()));
                holder.moneyView.setText(""+money);
            } else {
                holder.moneyView.setText("");
            }
            holder.nameView.setText(item.getOrderName());

            // Duration is compared with the literal text "null"; a real null value is skipped.
            if (item.getOrderDuration() != null && !item.getOrderDuration().equalsIgnoreCase("null"))
                holder.timeView.setText(DateTimeUtil.formatHmsString(item.getOrderDuration()));

            holder.nameView.setText(item.getOrderName());

            // orderFrom "5", "1" and "2" map to the app, record_treasure and web strings; any
            // other value leaves orderSource null, and that null is passed into the formatted
            // description.
            String orderSource = null;
            if ("5".equalsIgnoreCase(item.getOrderFrom())) {
                orderSource = ResourceUtils.getString(R.string.app);
            } else if ("1".equalsIgnoreCase(item.getOrderFrom())) {
                orderSource = ResourceUtils.getString(R.string.record_treasure);
            } else if ("2".equalsIgnoreCase(item.getOrderFrom())) {
                orderSource = ResourceUtils.getString(R.string.web);
            }

            // Category "1" uses the machine string and "2" the labour string, both compared after
            // trimming; any other category leaves the type text empty. For example, orderFrom "2"
            // with category "1" formats web_desc with the web and machine strings.
            String typeStr = "";
            if (StringUtils.equalsTrimmed(item.getOrderCategory(), "1")) {
                typeStr = StringUtils.getFormattedAppString(R.string.web_desc, orderSource,
                        StringUtils.getAppString(R.string.machine));
            }
            if (StringUtils.equalsTrimmed(item.getOrderCategory(), "2")) {
                typeStr = StringUtils.getFormattedAppString(R.string.web_desc, orderSource,
                        StringUtils.getAppString(R.string.labour));
            }

            holder.typeView.setText(typeStr);

            if ((items.size() - 1) >= 0) {

                // The last row shows lineTwo and hides lineOne, and the other rows do the reverse.
                // Both are set on every bind because holders are recycled.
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
        private TextView nameView, timeView, typeView,moneyView;
        private View lineOne,lineTwo;
        private int position = 0;

        public ViewHolder(View view) {
            super(view);

            // The six views are looked up once per holder and reused on every later bind.
            nameView = (TextView) view.findViewById(R.id.item_invoice_detail_name);
            timeView = (TextView) view.findViewById(R.id.item_invoice_detail_time);
            typeView = (TextView) view.findViewById(R.id.item_invoice_detail_type);
            moneyView = (TextView) view.findViewById(R.id.item_invoice_detail_money);
            lineOne  =  view.findViewById(R.id.item_invoice_detail_botview);
            lineTwo = view.findViewById(R.id.item_invoice_detail_botviewtwo);

        }

        @Override
        public void onClick(View v) {

        }

    }
}

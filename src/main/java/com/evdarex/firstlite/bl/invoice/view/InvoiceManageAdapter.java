/*
 * Shows a RecyclerView list of InvoiceItem orders on the invoice management screen, with each real
 * order as a selectable row, or a single error row reading no_message when a placeholder entry is
 * present. getItemViewType returns type 0 for a real entry and 1 for a placeholder, an empty list
 * or an out-of-range position; onCreateViewHolder inflates the matching layout. getItemCount
 * rescans the list on every call to set the shared emptyFlag. onBindViewHolder fills a row's
 * source and category description, name, price, duration, selected state and divider lines. It
 * also records the bound position so a row tap reports it to the listener.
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
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 我的发票管理页面Adapter
 */

public class InvoiceManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private int orderType;
    /**
     * The caller's list is stored by reference, so the adapter reads whatever that list holds at
     * bind time.
     */
    private List<InvoiceItem> orders;
    // 是否需要加载错误的View
    private int emptyFlag;

    /**
     * 条目点击监听接口
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public InvoiceManageAdapter(Context context, List<InvoiceItem> orders, int orderType) {
        this.context = context;
        this.orders = orders;
        this.orderType = orderType;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (orders == null || orders.isEmpty()) {
            type = 1;
        } else if (position >= 0 && position < orders.size()) {
            // A placeholder entry sets emptyFlag to 1; getItemCount recomputes it from the
            // current orders, so the list shows one row only while a placeholder is present.
            if (orders.get(position).isIsnull()) {
                emptyFlag = type = 1;
            } else {
                type = super.getItemViewType(position);
            }
        }else{
            // A position outside the list also yields the error type.
            type =1;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_invoice, parent, false));
        } else {
            viewHolder = new ErrorViewAdapter(LayoutInflater.from(context).inflate(R.layout.error_view_invoice_history, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Direct read; getItemCount gives no row for an empty list, so position is always in range.
        InvoiceItem order = orders.get(position);
        if(holder instanceof ViewHolder && order != null){
            ViewHolder viewHolder = (ViewHolder) holder;
            //订单来源与类别描述
            String name = "";
            String tyle ="";

            String orderName = null;
            // orderFrom "5", "1" and "2" pick the app, record_treasure and web labels. Any other
            // value leaves orderName null, and it is passed as is into the description format.
            if("5".equalsIgnoreCase(order.getOrderFrom())){
                orderName = ResourceUtils.getString(R.string.app);
            }else if("1".equalsIgnoreCase(order.getOrderFrom())){
                orderName = ResourceUtils.getString(R.string.record_treasure);
            }else if("2".equalsIgnoreCase(order.getOrderFrom())){
                orderName = ResourceUtils.getString(R.string.web);
            }

            // Category "1" builds the machine description into name. Category "2" builds the
            // labour description into tyle, and any other category copies name into tyle. So "1"
            // shows machine, "2" shows labour, and for example "3" shows an empty string.
            if(StringUtils.equalsTrimmed(order.getOrderCategory(),"1")){
                name = StringUtils.getFormattedAppString(R.string.web_desc,orderName, StringUtils.getAppString(R.string.machine));
            }
            if(StringUtils.equalsTrimmed(order.getOrderCategory(),"2")){
                tyle = StringUtils.getFormattedAppString(R.string.web_desc,orderName, StringUtils.getAppString(R.string.labour));
            }else{
                tyle = name;
            }
            //订单类型描述
            viewHolder.typeView.setText(tyle);
            viewHolder.nameView.setText(order.getOrderName());
            //金额
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            // The price must be a numeric string, since Float.parseFloat throws on null or other
            // text. For example "3" becomes "3.00".
            String money = df.format(Float.parseFloat(order.getPrice()));
            viewHolder.moneyView.setText(money);
            viewHolder.timeView.setText(DateTimeUtil.formatHmsString(order.getOrderDuration()));
            // Storing the bound position lets the holder's click handler report which row was
            // tapped.
            viewHolder.setPosition(position);
            viewHolder.itemView.setTag(order);
            // Mirrors the item's isSelect flag on the row's selected state, so a rebound or
            // recycled row shows the current selection.
            viewHolder.itemView.setSelected(order.isSelect());

            if((orders.size()-1) >= 0){
                // The last row shows botViewTwo and hides botView, and every other row does the
                // reverse; with 4 orders, only position 3 gets botViewTwo.
                if (position == (orders.size()-1)){
                    viewHolder.botView.setVisibility(View.GONE);
                    viewHolder.botViewTwo.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.botView.setVisibility(View.VISIBLE);
                    viewHolder.botViewTwo.setVisibility(View.GONE);
                }
            }
        }else if(holder instanceof ErrorViewAdapter){
            // The error row's text is set on every bind, replacing whatever its layout held.
            View view = ((ErrorViewAdapter) holder).itemView;
            TextView error = (TextView) view.findViewById(R.id.error_view);
            error.setText(ResourceUtils.getString(R.string.no_message));
        }
    }

    @Override
    public int getItemCount() {
        // Recomputes the flag from the current orders. It shows one error row while any
        // placeholder is present, and throws when orders is null.
        emptyFlag = 0;
        if (orders != null) {
            for (InvoiceItem item : orders) {
                if (item != null && item.isIsnull()) {
                    emptyFlag = 1;
                    break;
                }
            }
        }
        // While a placeholder is present, only one row is reported, which getItemViewType turns
        // into the error row.
        return emptyFlag != 1 ? orders.size() : 1;
    }

    /**
     * Holds the views of one order row and passes taps on the whole row to itemClickListener,
     * along with the position recorded at bind time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;//名称
        private TextView typeView;//订单类型
        private TextView timeView;//时间
        private TextView moneyView;//金额
        private LinearLayout btnLayout;//选中按钮
        private View botView;
        private View botViewTwo;

        /**
         * Starts at 0 and is overwritten by setPosition on each bind, so a recycled holder reports
         * its latest position.
         */
        private int position = 0;

        public void setPosition(int position) {
            this.position = position;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            btnLayout = (LinearLayout)itemView.findViewById(R.id.item_invoice_btn);
            nameView = (TextView) itemView.findViewById(R.id.item_invoice_name);
            timeView = (TextView) itemView.findViewById(R.id.item_invoice_time);
            typeView = (TextView) itemView.findViewById(R.id.item_invoice_type);
            moneyView = (TextView) itemView.findViewById(R.id.item_invoice_money);
            botView = itemView.findViewById(R.id.botview);
            botViewTwo = itemView.findViewById(R.id.botviewtwo);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is set are ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, this.position);
            }
        }

    }

    /**
     * Callback for row taps, given the tapped view and the position the row was last bound at.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}

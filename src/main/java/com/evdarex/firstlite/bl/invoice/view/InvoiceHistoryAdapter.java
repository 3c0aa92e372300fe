/*
 * Shows a RecyclerView list of invoice history entries (InvoiceTransferOrder), filling one row per
 * real entry and a single error row when the list is empty or holds a placeholder entry.
 * getItemViewType picks type 0 for a real entry and 1 otherwise. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills in price, tracking status, creation time and divider
 * lines. getItemViewType and getItemCount share the emptyFlag field, which decides whether the
 * list reports every entry or just one row. Row clicks go through MyViewHolder to the listener
 * given to setOnItemClickListener.
 */
package com.evdarex.firstlite.bl.invoice.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceTransferOrder;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.ResourceUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 开发票历史纪录Adapter
 */

public class InvoiceHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * The constructor stores the caller's list by reference, so changes the caller makes show up
     * once the RecyclerView is notified.
     */
    private List<InvoiceTransferOrder> invoices;
    // 是否需要加载错误的View
    private int emptyFlag;

    /**
     * 条目点击监听接口
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public InvoiceHistoryAdapter(Context context, List<InvoiceTransferOrder> orders) {
        this.context = context;
        this.invoices = orders;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // A null or empty list, a placeholder entry and a position outside the list all map to
        // view type 1, the error row.
        if (invoices == null || invoices.isEmpty()) {
            type = 1;
        } else if (position >= 0 && position < invoices.size()) {
            if (invoices.get(position).isIsnull()) {
                // Sets emptyFlag as a side effect, so from then on getItemCount reports a single
                // row even if more entries follow. getItemCount resets the flag to 0 once the first
                // entry is a real invoice again.
                emptyFlag = type = 1;
            } else {
                // RecyclerView.Adapter's default view type is 0, which onCreateViewHolder treats
                // as a real invoice row.
                type = super.getItemViewType(position);
            }
        }else{
            type =1;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            viewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_invoice_history, parent, false));
        } else {
            viewHolder = new ErrorViewAdapter(LayoutInflater.from(context).inflate(R.layout.error_view_invoice_history, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position indexes invoices directly, so getItemCount must never report more rows than the
        // list holds. A null entry binds nothing.
        InvoiceTransferOrder order = invoices.get(position);
        if(order==null){
            return;
        }
        // Only a real entry in an item holder is filled. The error row keeps the text from its
        // layout.
        if(holder instanceof MyViewHolder&&!order.isIsnull()){
            MyViewHolder viewHolder = (MyViewHolder) holder;
            //金额
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            // The price must be a numeric string; null or empty shows as empty, other non-numeric
            // text throws. For example "12.5" becomes "12.50".
            String money = TextUtils.isEmpty(order.getPrice()) ? "" : df.format(Float.parseFloat(order.getPrice()));
            viewHolder.moneyView.setText(""+money);
            //发送状态
            if(order.getTrackStatus().equalsIgnoreCase("0")){
                viewHolder.stateView.setText(ResourceUtils.getString(R.string.detail_center));
                viewHolder.timeView.setVisibility(View.INVISIBLE);
                viewHolder.codeView.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.stateView.setText(ResourceUtils.getString(R.string.detail_out));
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.codeView.setVisibility(View.VISIBLE);
                viewHolder.codeView.setText(order.getTrackNum());
            }
            //时间
            if(order.getCreateTime()!=null){
                // The creation time is a numeric string, parsed as a long before DateTimeUtil
                // formats it. Non-numeric text throws NumberFormatException, and a null time
                // leaves whatever a recycled row showed before.
                viewHolder.nameView.setText(DateTimeUtil.formatDateTimeChinese(Long.parseLong(order.getCreateTime())));
            }
            //设置view线条显示
            if((invoices.size()-1) >= 0){
                if (position == (invoices.size()-1)){
                    viewHolder.botView.setVisibility(View.GONE);
                    viewHolder.botViewTwo.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.botView.setVisibility(View.VISIBLE);
                    viewHolder.botViewTwo.setVisibility(View.GONE);
                }
            }
            // Tagging the row with its order lets click handlers read the bound
            // InvoiceTransferOrder back from the view.
            viewHolder.itemView.setTag(order);
        }else if(holder instanceof ErrorViewAdapter){

        }
    }

    @Override
    public int getItemCount() {
        // Only a real first entry clears the flag. An empty list keeps whatever value the flag had
        // before.
        if (invoices != null && !invoices.isEmpty() && !invoices.get(0).isIsnull()) {
            emptyFlag = 0;
        }
        // With emptyFlag at 1 the list shows exactly one row, the error row; otherwise it shows
        // every entry.
        return emptyFlag != 1 ? invoices.size() : 1;
    }

    /**
     * Holds the views of one history row and passes taps on the row to itemClickListener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;//创建时间
        private TextView timeView;
        private TextView codeView;//物流编号
        private TextView moneyView;//金额
        private TextView stateView;//发送状态
        private View botView;//底部线条
        private View botViewTwo;//底部线条

        private int position = 0;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_invoice_history_name);
            timeView = (TextView) itemView.findViewById(R.id.item_invoice_history_time);
            codeView = (TextView) itemView.findViewById(R.id.item_invoice_history_code);
            stateView = (TextView) itemView.findViewById(R.id.item_invoice_history_state);
            moneyView = (TextView) itemView.findViewById(R.id.item_invoice_history_money);
            botView = itemView.findViewById(R.id.item_invoice_history_botview);
            botViewTwo = itemView.findViewById(R.id.item_invoice_history_botviewtwo);
            // The whole row is the click target, not a single child view.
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
     * Callback for row taps, given the tapped view and the holder's position field.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}

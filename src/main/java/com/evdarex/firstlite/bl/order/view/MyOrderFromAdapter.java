/*
 * Shows a list of OrderInfo3 orders in a RecyclerView. Each real order gets a row with its name,
 * formatted time, a source-and-type line, and either a status-dependent action button or a running
 * transfer animation. A placeholder entry, or an empty or absent list, gets an error row instead.
 * getItemViewType chooses the layout that onCreateViewHolder inflates, and onBindViewHolder fills
 * only order rows, storing the position and the order for the click handlers. Taps reach the
 * caller through the optional ButtonClickListener or ItemClickListener.
 */
package com.evdarex.firstlite.bl.order.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.data.bean.OrderInfo3;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.util.List;

public class MyOrderFromAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<OrderInfo3> orders;
    private ItemClickListener itemListener;
    private ButtonClickListener buttonListener;
    private boolean enabled =false;
    public MyOrderFromAdapter (){

    }
    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show up once
     * the adapter is notified.
     */
    public MyOrderFromAdapter(Context context, List<OrderInfo3> mOrders) {
        this.context = context;
        orders = mOrders;
    }

    /**
     * Type 1 means the error row. Real orders get super's default of 0. For example, position 2 in
     * a three-order list whose entry is not a placeholder returns 0 and gets an order row.
     */
    @Override
    public int getItemViewType(int position) {
        if (orders == null||orders.isEmpty()) {
            return 1;
        }
        if(position>=0&&position<orders.size()){
            if(orders.get(position).isIsnull()){
                return 1;
            }
            return super.getItemViewType(position);
        }else{
            return 1;
        }
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setButtonListener(ButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        RecyclerView.ViewHolder view = null;
        // 0 is the only type returned for a real order, so every other value falls back to the
        // error layout.
        if (viewType == 0) {
            view = new MyOrderFromAdapter.ViewHolder(LayoutInflater
                    .from(context)
                    .inflate(R.layout.item_myorderform, p, false));
        } else {
            view = new NullViewHolder(LayoutInflater.from(context).inflate(R.layout.error_view, p, false));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Out-of-range positions and missing data leave the holder as it was inflated.
        if (orders == null||orders.isEmpty()||i<0||i>=orders.size()){
            return;
        }
        final OrderInfo3 order = orders.get(i);
        // The holder type check also skips NullViewHolder rows, since the error layout has no
        // fields to fill.
        if(order==null||!(holder instanceof MyOrderFromAdapter.ViewHolder)||order.isIsnull()){
            return;
        }
        ((MyOrderFromAdapter.ViewHolder) holder).nameText.setText(order.getOrdername());
        ((MyOrderFromAdapter.ViewHolder) holder).timeText.setText(DateTimeUtil.formatDateTime(order.getOrdertime()));
        String type="";
        // The source label defaults to web, and only a from value of "5" (case-insensitive)
        // switches it to app. Type "1", "2" or "3" (trimmed) puts machine, doc or remember into
        // web_desc with that source. For example, from "5" with type " 2 " formats app and doc.
        // Any other type leaves the text empty.
        String from = ResourceUtils.getString(R.string.web);
        if("5".equalsIgnoreCase(order.from)) from = ResourceUtils.getString(R.string.app);

        if(StringUtils.equalsTrimmed(order.getType(), "1")){
            type = StringUtils.getFormattedAppString(R.string.web_desc, new Object[]{from, StringUtils.getAppString(R.string.machine)});
        }
        if(StringUtils.equalsTrimmed(order.getType(), "2")){
            type = StringUtils.getFormattedAppString(R.string.web_desc, new Object[]{from, StringUtils.getAppString(R.string.doc)});
        }
        if(StringUtils.equalsTrimmed(order.getType(), "3")){
            type = StringUtils.getFormattedAppString(R.string.web_desc, new Object[]{from, StringUtils.getAppString(R.string.remember)});
        }
        ((MyOrderFromAdapter.ViewHolder) holder).typeText.setText(type);
        ((ViewHolder) holder).actionButton.setVisibility(View.VISIBLE);//按钮默认不隐藏
        ((ViewHolder) holder).transferLayout.setVisibility(View.GONE);
        ((ViewHolder) holder).actionButton.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        ((ViewHolder) holder).actionButton.setBackgroundResource(R.drawable.myorder_btn_right);
        // The button's visibility, colour and background were reset just above, before this
        // branch, because holders are recycled. Without that reset, a row reused from a status-3
        // order would keep its button hidden, and one reused from an audit row would keep the grey
        // style. Status 2 relies on that default white style. Status 4 and every unmatched status
        // share the dark result style.
        if(order.getOrderstatus().equalsIgnoreCase("1")){ //审核
            ((MyOrderFromAdapter.ViewHolder) holder).actionButton.setText(context.getString(R.string.order_check));
            ((MyOrderFromAdapter.ViewHolder) holder).actionButton.setTextColor(context.getResources().getColor(R.color.color_ACB2C0));
            ((MyOrderFromAdapter.ViewHolder) holder).actionButton.setBackgroundResource(R.drawable.myorder_btn_audit);
        }else if(order.getOrderstatus().equalsIgnoreCase("2")){ //等待支付
            ((MyOrderFromAdapter.ViewHolder) holder).actionButton.setText(context.getString(R.string.wait_pay));
        }else if(order.getOrderstatus().equalsIgnoreCase("3")){ //显示动画
            ((MyOrderFromAdapter.ViewHolder) holder).transferLayout.setVisibility(View.VISIBLE);
            ((MyOrderFromAdapter.ViewHolder) holder).actionButton.setVisibility(View.GONE);//隐藏按钮
            ((MyOrderFromAdapter.ViewHolder) holder).gifImage.setBackgroundResource(R.drawable.transfercenter);
            // The cast only works if the transfercenter drawable just set as the background is an
            // animation list. The animation runs only after start is called.
            AnimationDrawable transferAnimation = (AnimationDrawable) ((MyOrderFromAdapter.ViewHolder) holder).gifImage.getBackground();
            transferAnimation.start();
        }else if(order.getOrderstatus().equalsIgnoreCase("4")){ //查看结果
            ((MyOrderFromAdapter.ViewHolder) holder).actionButton.setText(context.getString(R.string.chekc_result));
            ((MyOrderFromAdapter.ViewHolder) holder).actionButton.setTextColor(context.getResources().getColor(R.color.color_333333));
            ((MyOrderFromAdapter.ViewHolder) holder).actionButton.setBackgroundResource(R.drawable.myorder_btn_result);
        }else {//删除订单
            ((MyOrderFromAdapter.ViewHolder) holder).actionButton.setText(context.getString(R.string.delete_order));
            ((MyOrderFromAdapter.ViewHolder) holder).actionButton.setTextColor(context.getResources().getColor(R.color.color_333333));
            ((MyOrderFromAdapter.ViewHolder) holder).actionButton.setBackgroundResource(R.drawable.myorder_btn_result);
        }
        ((MyOrderFromAdapter.ViewHolder) holder).actionButton.setTag(order);
        ((ViewHolder) holder).setPosition(i);
        // Both tags carry the order, so a listener can recover it from the clicked view as well as
        // from the position.
        holder.itemView.setTag(order);
    }

    @Override
    public int getItemCount() {
        // Read from the current data: a placeholder (null) entry, added only to an empty list, shows
        // the single error row, and real orders that replace it are all counted again.
        int nullState = orders != null && !orders.isEmpty() && orders.get(0).isIsnull() ? 1 : 0;
        if(nullState==1){
            return 1;
        }else{
            return orders.size();
        }
    }
    /**
     * position starts at 0 and is overwritten on each bind. Listeners receive this bind-time
     * value, not a position recomputed at click time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView nameText;
        TextView timeText;
        TextView typeText;
        Button actionButton;
        LinearLayout transferLayout;
        ImageView gifImage;
        private int position=0;
        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_myorder_name);
            timeText = (TextView) itemView.findViewById(R.id.item_myorder_time);
            typeText = (TextView) itemView.findViewById(R.id.item_myorder_type);
            actionButton = (Button) itemView.findViewById(R.id.item_myorder_btn);
            transferLayout = (LinearLayout) itemView.findViewById(R.id.item_myorder_transfer);
            gifImage = (ImageView) itemView.findViewById(R.id.item_myorder_gif);
            // The button and the whole row share one handler, which tells them apart by view id.
            actionButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A button tap goes only to the button listener and returns early, so the row listener
            // does not fire for the same tap.
            if (v.getId()==R.id.item_myorder_btn) {
                if (buttonListener != null) buttonListener.onButtonClick(v, position);
                return;
            }
            // Any view carrying the transfer id is kept from reaching the item listener.
            if(v.getId()!=R.id.item_myorder_transfer){
                if (itemListener != null) itemListener.onItemClick(v, position);
            }
        }
        public void setPosition(int position) {
            this.position = position;
        }
    }
    /**
     * The error row needs no fields, because onBindViewHolder never writes to it.
     */
    public class NullViewHolder extends RecyclerView.ViewHolder {

        public NullViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Receives the clicked view and the position stored when the row was last bound.
     */
    public interface ItemClickListener {

        void onItemClick(View view, int position);

    }
    /**
     * Receives the action button itself, whose tag holds the order bound to that row.
     */
    public interface ButtonClickListener {

        void onButtonClick(View view, int position);

    }
}

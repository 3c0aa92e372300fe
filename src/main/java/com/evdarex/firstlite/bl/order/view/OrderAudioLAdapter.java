/*
 * Lists the audio entries of one OrderDetail in a RecyclerView. Each row shows a title, a time
 * line and a reason marker whose visibility follows the order's type and status. The rows come
 * from order.getAudioInfos(), read once in the constructor, and a click on a row is forwarded with
 * its adapter position to the listener given there.
 */
package com.evdarex.firstlite.bl.order.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.data.bean.AudioDetail;
import com.evdarex.firstlite.data.bean.AudioQuote;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.util.List;

public class OrderAudioLAdapter extends RecyclerView.Adapter<OrderAudioLAdapter.ViewHolder> {

    /**
     * Read once from the order in the constructor; null yields an empty list.
     */
    private List<AudioDetail> audioInfos;
    private OnItemClickListener itemClickListener;//声明自定义的接口
    private OrderDetail order;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        bindItem(holder, position);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        return createItem(parent, viewType);
    }
    public OrderAudioLAdapter(OrderDetail order, OnItemClickListener itemClickListener){

        this.order = order;
        audioInfos = order.getAudioInfos();
        this.itemClickListener = itemClickListener;
    }

    public ViewHolder createItem(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_layout_oaudiolist,parent,false),itemClickListener);
        return holder;
    }
    /**
     * The time text is "-- : -- : --" when audiotime is null, empty or parses to 0, and is
     * otherwise formatted by DateTimeUtil. audiotime must be digits, since Long.parseLong runs
     * before formatting.
     */
    public void bindItem(OrderAudioLAdapter.ViewHolder holder, int position) {
        if(audioInfos != null) {
            holder.titleView.setText(audioInfos.get(position).getAudiotitle());
            String time = (audioInfos.get(position).getAudiotime()==null || audioInfos.get(position).getAudiotime().length()==0 || Long.parseLong(audioInfos.get(position).getAudiotime()) == 0)
                    ? "-- : -- : --"
                    : DateTimeUtil.formatHmsString(audioInfos.get(position).getAudiotime());
            String review_time = "";
            // estimatetime is used only if splitting it on a space gives two or more parts; the
            // line is then its first part, four spaces and the time. Example: "A B" with time T
            // gives "A    T", while "A" alone gives just T.
            if(order.getEstimatetime()==null || order.getEstimatetime().length()==0 || order.getEstimatetime().split(" ").length<2){
               review_time = time;
            }else{
               review_time = order.getEstimatetime().split(" ")[0] + "    " + time;

            }


            holder.timeView.setText( review_time);

            AudioDetail audio = audioInfos.get(position);
            String orderStatus = order.getOrderstatus();
            // INVISIBLE rather than GONE keeps the reason view's space, so rows line up whether or
            // not the marker shows.
            int visibility = View.INVISIBLE;

            // Type "1": the marker shows for status "4" when transcriptstatus is "-1" or "0", and
            // for status "-3"; every other case hides it.
            if("1".equals(order.getType()))
            {
                if(StringUtils.equalsTrimmed(orderStatus, "4"))
                {
                    if(StringUtils.equalsAny(audio.getTranscriptstatus(), new String[]{"-1", "0"}))
                    {
                        visibility = View.VISIBLE;
                    }
                    else
                    {
                        visibility = View.INVISIBLE;
                    }
                }
                else if(StringUtils.equalsTrimmed(orderStatus, "-3"))
                {
                    visibility = View.VISIBLE;
                }
                else {
                    visibility = View.INVISIBLE;
                }
            }
            else
            {
                // 驳回标记为"1"时才显示驳回原因
                if (!StringUtils.equalsTrimmed(orderStatus, "1")) {
                    // Other types: for any status except "1", the marker follows the audio
                    // result's reject flag, and a missing result hides it.
                    AudioQuote quote = audio.getResult();
                    if (quote != null && "1".equals(quote.getReject()))
                    {
                        visibility = View.VISIBLE;
                    }
                    else {
                        visibility = View.INVISIBLE;
                    }
                }
                else {
                    visibility = View.INVISIBLE;
                }
            }
            holder.reasonView.setVisibility(visibility);

        }
    }
    @Override
    public int getItemCount() {
        return audioInfos!=null?audioInfos.size():0;
    }
    /**
     * Holds the three text views and forwards whole-row clicks with getAdapterPosition, which can
     * be RecyclerView.NO_POSITION while the adapter data is changing.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView titleView;
        private TextView timeView;
        private TextView reasonView;
        private OnItemClickListener clickListener;
        public ViewHolder(View itemView,OnItemClickListener itemClickListener) {
            super(itemView);
            this.clickListener = itemClickListener;
            titleView = (TextView)itemView.findViewById(R.id.tv_ialist_name);
            timeView = (TextView)itemView.findViewById(R.id.tv_ialist_time);
            reasonView = (TextView)itemView.findViewById(R.id.tv_ialist_reason);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if(clickListener !=null){
                clickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }

    //声明接口，然后用OnItemClickListener去调用
    public static abstract class OnItemClickListener {
        public abstract void onItemClick(View view, int postion);

    }

}

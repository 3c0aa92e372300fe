/*
 * Feeds a list view with one row per audio entry of an order, taking the entries from the
 * OrderDetail given at construction. Each row is a data-bound AudioItemBinding whose item is set
 * to the entry. getView then uses the order's type and status and the entry's own fields to decide
 * whether the price text and the status text are visible. The status text is always set to the
 * can_not_trans string. One order object serves every row, so its status is read again on each
 * bind.
 */
package com.evdarex.firstlite.bl.order.view;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.data.bean.AudioDetail;
import com.evdarex.firstlite.data.bean.AudioQuote;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.databinding.AudioItemBinding;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AudioInfoAdapter extends BaseAdapter{
    /**
     * Stays null when the adapter is built with a null order, in which case getCount reports 0
     * rows.
     */
    private ArrayList<AudioDetail> audioInfos = null;

    private WeakReference<Activity> activityRef;
    private OrderDetail orderDetail;
    public AudioInfoAdapter(WeakReference<Activity> activityRef,OrderDetail orderDetail) {
        this.activityRef = activityRef;
        this.orderDetail = orderDetail;
        if (orderDetail != null)
            audioInfos = orderDetail.getAudioInfos();
    }

    @Override
    public int getCount() {
        return audioInfos != null ? audioInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return audioInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AudioItemBinding hotItemBinding = null;
        if (view == null) {
            // if it's not recycled, initialize some attributes
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            hotItemBinding =
                    AudioItemBinding.inflate(inflater, viewGroup, false);
        } else {
            // For a recycled row, bind returns the binding already attached to that view, so no
            // inflation happens.
            hotItemBinding = (AudioItemBinding) DataBindingUtil.bind(view);
        }
        AudioDetail item = audioInfos.get(i);

        hotItemBinding.setItem(item);
        String orderstatus = orderDetail.getOrderstatus();
        hotItemBinding.statusText.setText(R.string.can_not_trans);
        // Both branches below may change this, and it is applied to the status text at the end of
        // every bind.
        int visible = View.INVISIBLE;
        // For type "1" the price is always hidden. The status text shows for order status "4" only
        // when the entry's transcript status is "-1" or "0", and it shows for any entry when the
        // order status is "-3". For example, status "4" with transcript "1" keeps it hidden.
        if ("1".equals(orderDetail.getType())) {
            hotItemBinding.priceText.setVisibility(View.INVISIBLE);
            if (StringUtils.equalsTrimmed(orderstatus, "4")) {
                if (StringUtils.equalsAny(item.getTranscriptstatus(), new String[]{"-1", "0"})) {
                    visible = View.VISIBLE;
                } else {
                    visible = View.INVISIBLE;
                }
            } else if (StringUtils.equalsTrimmed(orderstatus, "-3")) {
                visible = View.VISIBLE;
            } else {
                visible = View.INVISIBLE;
            }
        }else{
            // For other types the price shows unless the order status is not "1" and the entry has
            // a result whose reject flag is "1". In that case the price is hidden and the status
            // text is shown in its place.
            hotItemBinding.priceText.setVisibility(View.VISIBLE);
            if(!StringUtils.equalsTrimmed(orderstatus, "1")) {
                AudioQuote result = item.getResult();
                if (result != null) {
                    if ("1".equals(result.getReject())) {
                        hotItemBinding.priceText.setVisibility(View.INVISIBLE);
                        visible = View.VISIBLE;
                    }
                }
            }
        }
        // Visibility is set on every bind, so a recycled row never keeps the state of the entry it
        // showed before.
        hotItemBinding.statusText.setVisibility(visible);

        View returnView = hotItemBinding.getRoot();
        return returnView;
    }
}

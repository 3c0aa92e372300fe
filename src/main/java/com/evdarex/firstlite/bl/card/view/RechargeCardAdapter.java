/*
 * Shows a grid of recharge cards, one RechargeCardBinding per row, and opens
 * RechargeSettlementActivity when a card's pay button is tapped. Each holder registers the adapter
 * itself as the pay button's click listener, so every tap arrives at onClick, which starts the new
 * screen from the activity held in activityRef.
 */
package com.evdarex.firstlite.bl.card.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.settlement.view.RechargeSettlementActivity;
import com.evdarex.firstlite.databinding.RechargeCardBinding;
import com.evdarex.firstlite.dto.EmptyData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RechargeCardAdapter extends RecyclerView.Adapter<RechargeCardAdapter.FileViewHolder> implements View.OnClickListener {

    /**
     * A copy of the constructor's list, so later changes to the caller's list do not affect it; a
     * null list leaves it empty.
     */
    private List<EmptyData> items = new ArrayList<>();

    /**
     * The host activity is held weakly so the adapter does not keep it alive; it is both the
     * Intent's context and the activity that starts the settlement screen.
     */
    private WeakReference<Activity> activityRef;
    private View.OnClickListener itemClickListener = null;

    public RechargeCardAdapter(List<EmptyData> list, WeakReference<Activity> activityRef) {
        if (null != list) {
            items.addAll(list);
        }
        this.activityRef = activityRef;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RechargeCardBinding itemBinding = RechargeCardBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new FileViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        holder.bind(null, position);
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at four and does not follow the size of items.
        return 4;
    }

    @Override
    public void onClick(View v) {
        // Only the pay button is handled here, because bind registers the adapter only on that
        // view.
        switch (v.getId()) {
            case R.id.payBtn:
                Intent intent = new Intent(activityRef.get(),RechargeSettlementActivity.class);
                activityRef.get().startActivity(intent);
                break;
        }
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        private final RechargeCardBinding binding;

        public FileViewHolder(RechargeCardBinding binding) {
            super(binding.getRoot());
            this.binding  = binding;
        }

        public void bind(EmptyData title, int position) {
            // The listener is set again on every bind because holders are recycled across
            // positions; it is always the same adapter instance.
            binding.payBtn.setOnClickListener(RechargeCardAdapter.this);
            // Applies the binding at once, so a recycled view does not keep stale state until the
            // next frame.
            binding.executePendingBindings();
        }
    }

    public void setItemClick(View.OnClickListener listener){
        this.itemClickListener = listener;
    }


}

/*
 * Requests the sale list once at start and keeps it in products, the same list object handed to
 * CardAdapter. Refilling that list and calling notifyDataChanged redraws the rows. A tapped row's
 * position indexes products directly to build the RechargePayActivity intent.
 */
package com.evdarex.firstlite.bl.recharge;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.card.model.CardInfo;
import com.evdarex.firstlite.bl.card.view.CardAdapter;
import com.evdarex.firstlite.data.bean.CardItem;
import com.evdarex.firstlite.data.bean.MessageList;
import com.evdarex.firstlite.databinding.ActivityLayoutStoreBinding;
import com.evdarex.firstlite.net.callback.TaskResult;

import java.util.ArrayList;

/**
 * 购卡页面: the cards on sale (4008, with their time left to buy) as CardAdapter's buy rows; buying one opens
 * RechargePayActivity with its product and coupon, the right title button the purchase records.
 */
public class StoreCardActivity extends BaseActivity {
    private ActivityLayoutStoreBinding binding;
    private CardAdapter adapter;
    /**
     * Shared with the adapter, so it is changed in place with clear and addAll and is never
     * replaced.
     */
    private ArrayList<CardItem> products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_store);
        binding.tvTitle.setText(R.string.store_card);
        binding.tvRight.setText(R.string.payrecharge_record);
        binding.includeHeadReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StoreCardActivity.this, RechargeHistoryActivity.class));
            }
        });
        adapter = new CardAdapter(activityRef, new ObservableArrayList<CardInfo>(), "0", products, new CardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position counts into products, which the adapter was given to draw its rows.
                CardItem card = products.get(position);
                Intent intent = new Intent(activityRef.get(), RechargePayActivity.class);
                intent.putExtra("productId", card.getProductId());
                // Appending "" gives the coupon id's string form, and a null would become "null".
                intent.putExtra("couponId", card.getCouponId() + "");
                startActivityForResult(intent, 3);
            }
        });
        binding.rvData.setLayoutManager(new LinearLayoutManager(this));
        binding.rvData.setAdapter(adapter);
        doRequest(4008, true, null);
    }

    @Override
    public void onOperationResult(int requestTag, TaskResult result, int code) {
        if (code == 4008 && result instanceof MessageList && "000000".equals(((MessageList) result).getRetCode())
                && ((MessageList) result).getMlist() != null) {
            products.clear();
            products.addAll(((MessageList) result).getMlist());
            adapter.notifyDataChanged();
        }
        // Runs for every result, so the empty view follows whatever products holds after each
        // reply, including after a failed first load.
        binding.cardEmpty.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

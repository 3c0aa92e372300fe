/*
 * Shows the orders linked to an invoice. initView reads the "orderContent" list and the
 * "orderType" string from the intent, then picks InvoiceDetailOrderAdapter when the type is "1"
 * and InvoiceDetailCardOrderAdapter otherwise. It copies the items into orderItems and notifies
 * the chosen adapter. Both setup methods configure the same recycler the same way, with pull
 * refresh off, and differ only in the adapter. The screen sends no requests, so onOperationResult
 * has nothing to handle.
 */
package com.evdarex.firstlite.bl.invoice.view;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceTransferOrder;
import com.evdarex.firstlite.customui.WrapContentLinearLayoutManager;
import com.evdarex.firstlite.databinding.ActivityInvoiceDetailOrderBinding;
import com.evdarex.firstlite.net.callback.TaskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票关联的订单查看
 */

public class InvoiceDetailOrderActivity extends BaseActivity implements View.OnClickListener {
    private ActivityInvoiceDetailOrderBinding binding;

    /**
     * orderContent is the list read from the intent; orderItems is the list the adapter holds, so
     * it is filled in place rather than replaced.
     */
    private List<InvoiceTransferOrder.OrderItem> orderContent, orderItems = new ArrayList<>();
    private String orderType;

    /**
     * Only one of these two adapters is created for each screen, chosen by orderType; the other
     * stays null.
     */
    private InvoiceDetailOrderAdapter orderAdapter;
    private InvoiceDetailCardOrderAdapter cardAdapter;

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invoicedetail_order);

        initView();
    }

    private void initView() {
        binding.invoicedetailOrderBack.setOnClickListener(this);

        if (getIntent() != null) {
            orderContent = (List<InvoiceTransferOrder.OrderItem>) getIntent().getSerializableExtra("orderContent");
            orderType = getIntent().getStringExtra("orderType");

            if (orderContent != null) {
                // orderType must be non-null whenever orderContent is present, since
                // equalsIgnoreCase is called on it.
                if (orderType.equalsIgnoreCase("1")) {
                    // The adapter is created before the copy so that notifyDataSetChanged has an
                    // adapter to call; swapping these steps would call it on a null field.
                    setupOrderList();
                    // clear then addAll keeps the same list object the adapter was given, so the
                    // adapter sees the new items.
                    orderItems.clear();
                    orderItems.addAll(orderContent);
                    orderAdapter.notifyDataSetChanged();
                } else {
                    setupCardList();
                    orderItems.clear();
                    orderItems.addAll(orderContent);
                    cardAdapter.notifyDataSetChanged();
                }
            }


        }
    }

    private void setupOrderList() {

        WrapContentLinearLayoutManager contentLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        binding.invoicedetailOrderRecycle.setLayoutManager(contentLayoutManager);
        binding.invoicedetailOrderRecycle.setHasFixedSize(true);
        binding.invoicedetailOrderRecycle.setRefreshProgressStyle(22);
        binding.invoicedetailOrderRecycle.setLoadingMoreProgressStyle(7);
        binding.invoicedetailOrderRecycle.setArrowImageView(R.drawable.iconfont_downgrey);
        // Pull refresh is off because the list comes only from the intent and is never reloaded
        // here.
        binding.invoicedetailOrderRecycle.setPullRefreshEnabled(false);
        orderAdapter = new InvoiceDetailOrderAdapter(this, orderItems);
        binding.invoicedetailOrderRecycle.setAdapter(orderAdapter);

    }

    private void setupCardList() {
        WrapContentLinearLayoutManager contentLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        binding.invoicedetailOrderRecycle.setLayoutManager(contentLayoutManager);
        binding.invoicedetailOrderRecycle.setHasFixedSize(true);
        binding.invoicedetailOrderRecycle.setRefreshProgressStyle(22);
        binding.invoicedetailOrderRecycle.setLoadingMoreProgressStyle(7);
        binding.invoicedetailOrderRecycle.setArrowImageView(R.drawable.iconfont_downgrey);
        binding.invoicedetailOrderRecycle.setPullRefreshEnabled(false);
        cardAdapter = new InvoiceDetailCardOrderAdapter(this, orderItems);
        binding.invoicedetailOrderRecycle.setAdapter(cardAdapter);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invoicedetail_order_back:
                finish();
                break;

        }
    }
}

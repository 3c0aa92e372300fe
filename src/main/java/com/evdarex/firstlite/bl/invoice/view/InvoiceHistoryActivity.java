/*
 * Shows the user's invoices as a paged, pull-to-refresh list. onCreate and onRefresh request the
 * first page with offset "0", and onLoadMore requests the next page with the count of all received
 * invoices as the offset. onOperationResult sends results of request 990000 to parseInvoiceList.
 * That method clears both lists on page 1, appends the page, drops invoice ids repeated within the
 * page from the displayed list, and updates hasMore and the recycler's loading state. Tapping a
 * row opens InvoiceDetailActivity with the invoice id and create time of the object stored in that
 * row view's tag.
 */
package com.evdarex.firstlite.bl.invoice.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceListResponse;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceTransferOrder;
import com.evdarex.firstlite.customui.WrapContentLinearLayoutManager;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.databinding.ActivityInvoiceHistoryBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发票列表页面
 */

public class InvoiceHistoryActivity extends BaseActivity implements View.OnClickListener {
    private ActivityInvoiceHistoryBinding binding;

    /**
     * The displayed list, shared by reference with the adapter. When nothing has been returned it
     * holds one placeholder marked with setIsnull(true).
     */
    private List<InvoiceTransferOrder> invoices = new ArrayList<>();
    private InvoiceHistoryAdapter adapter;

    /**
     * Reset to 1 on refresh and incremented after each non-empty page; it decides whether a result
     * replaces the lists or extends them.
     */
    private int page = 1;
    private int pageCount = 1;
    /**
     * Set false when a page is empty or shorter than pageSize, which stops onLoadMore from sending
     * more requests.
     */
    private boolean hasMore = true;
    /**
     * Sent as the limit parameter and compared with each page's length to detect the last page.
     */
    private final int pageSize = 30;

    /**
     * Holds every received invoice, duplicates included; its size is the offset for the next page.
     * After two full pages of 30, the next request uses offset=60.
     */
    private List<InvoiceTransferOrder> allInvoices = new ArrayList<>();

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        switch (requestCode) {
            case 990000:
                parseInvoiceList((BaseResponse2) result);
                break;

            // Code REQUEST_FAILED resets the refresh and load-more state so the list does not stay stuck in
            // loading.
            case REQUEST_FAILED:
                // On failure, page 1 resets the recycler and turns load more back on; later pages
                // only end the load-more spinner.
                if (page == 1) {
                    binding.invoiceHistoryRecycle.reset();
                    binding.invoiceHistoryRecycle.setLoadingMoreEnabled(true);
                    binding.invoiceHistoryRecycle.refreshComplete();

                } else {
                    binding.invoiceHistoryRecycle.loadMoreComplete();
                }

                if (binding.invoiceHistoryRecycle.getBackground() == null)
                    binding.invoiceHistoryRecycle.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invoice_history);

        initView();

        requestInvoices(pageSize + "", "0", true);
    }

    private void initView() {
        binding.invoiceHistoryBack.setOnClickListener(this);

        setupRecycler();
    }

    private void setupRecycler() {
        WrapContentLinearLayoutManager contentLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        binding.invoiceHistoryRecycle.setLayoutManager(contentLayoutManager);
        binding.invoiceHistoryRecycle.setHasFixedSize(true);
        binding.invoiceHistoryRecycle.setRefreshProgressStyle(22);
        binding.invoiceHistoryRecycle.setLoadingMoreProgressStyle(7);
        binding.invoiceHistoryRecycle.setArrowImageView(R.drawable.iconfont_downgrey);
        binding.invoiceHistoryRecycle.setPullRefreshEnabled(true);
        adapter = new InvoiceHistoryAdapter(this, invoices);
        binding.invoiceHistoryRecycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new InvoiceHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //通过 tag 判断具体哪一项
                InvoiceTransferOrder transferOrder = (InvoiceTransferOrder)view.getTag();

                // A row whose tagged invoice has a null id opens nothing.
                if (transferOrder.getInvoiceId() != null){
                    openDetail(transferOrder.getInvoiceId(),transferOrder.getCreateTime());
                }

            }
        });

        binding.invoiceHistoryRecycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh sets page back to 1 so that the result clears both lists, and allows
                // paging again.
                page = 1;
                hasMore = true;
                requestInvoices(pageSize + "", "0", true);
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The offset is the size of allInvoices, not invoices, so ids dropped as
                    // duplicates still count toward it.
                    requestInvoices(pageSize + "", allInvoices.size()+"", true);
                } else {
                    binding.invoiceHistoryRecycle.setLoadingMoreEnabled(false);
                }
            }
        });

        // When the recycler has no background, the default refresh header gets a light gray
        // background; the same check runs after each result and after each failure.
        if (binding.invoiceHistoryRecycle.getBackground() == null)
            binding.invoiceHistoryRecycle.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
    }

    private void openDetail(String invoiceId,String time) {
        Intent intent = new Intent(this,InvoiceDetailActivity.class);
        intent.putExtra("id",invoiceId);
        intent.putExtra("time",time);
        startActivityForResult(intent,1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invoice_history_back:
                finish();
                break;
        }
    }

    /**
     * 请求发票列表
     */
    private void requestInvoices(String size, String offset, boolean show) {

        // The query is built from pageSize and offset; the second page, for example, sends
        // limit=30&offset=30&orderBy=createTime.
        doRequest(990000,
                show, "limit="+pageSize+"&offset="+offset+"&orderBy=createTime");
    }

    /**
     * 解析发票列表的结果
     */
    private void parseInvoiceList(BaseResponse2 result){
        InvoiceListResponse listResponse = (InvoiceListResponse)result;
        Logger.log("pasreInvoiceResult------", ""+result);
        if ("000000".equals(listResponse.getRetCode())) {
            List<InvoiceTransferOrder> temps = listResponse.getGetInvoices();

            // Clearing on page 1 makes a refresh replace the list instead of appending to it.
            if (page == 1) {
                invoices.clear();
                allInvoices.clear();
            }

            // uniqueInvoices keeps only first occurrences by id and is what is displayed;
            // allInvoices receives the full page including duplicates.
            List<InvoiceTransferOrder> uniqueInvoices = new ArrayList<>();
            if (!CollectionUtil.isListEmpty(temps)) {

                // 按发票 ID 去重
                HashMap<String, List<InvoiceTransferOrder>> map = new HashMap<String, List<InvoiceTransferOrder>>();
                for (int i = 0; i < temps.size(); i++){
                    if (!map.containsKey(temps.get(i).getInvoiceId())){
                        map.put(temps.get(i).getInvoiceId(), temps);
                        uniqueInvoices.add(temps.get(i));
                    }
                }

                allInvoices.addAll(temps);
                invoices.addAll(uniqueInvoices);

            }

            // An empty or missing page ends paging. If nothing is displayed at all, one entry
            // marked with setIsnull(true) is added.
            if (temps == null || temps.size() == 0) {

                if (invoices != null && invoices.size() == 0) {
                    InvoiceTransferOrder transferOrder = new InvoiceTransferOrder();
                    transferOrder.setIsnull(true);
                    invoices.add(transferOrder);
                }

                hasMore = false;
                binding.invoiceHistoryRecycle.refreshComplete();
                binding.invoiceHistoryRecycle.loadMoreComplete();
                binding.invoiceHistoryRecycle.setLoadingMoreEnabled(false);
            }

            if (temps != null && temps.size() > 0) {
                if (page == 1) {
                    binding.invoiceHistoryRecycle.reset();
                    binding.invoiceHistoryRecycle.setLoadingMoreEnabled(true);
                    binding.invoiceHistoryRecycle.refreshComplete();
                }

                // A page shorter than pageSize is treated as the last one: 12 items with pageSize
                // 30 turns load more off, while a full page of 30 keeps it on.
                if (temps.size() < pageSize) {
                    hasMore = false;
                    binding.invoiceHistoryRecycle.setLoadingMoreEnabled(false);
                } else {
                    hasMore = true;
                }

                page++;
            }
            adapter.notifyDataSetChanged();
        }

        // This runs for every result, including return codes other than "000000", so the load-more
        // spinner stops either way.
        binding.invoiceHistoryRecycle.loadMoreComplete();
        if (binding.invoiceHistoryRecycle.getBackground() == null)
            binding.invoiceHistoryRecycle.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));

    }
}

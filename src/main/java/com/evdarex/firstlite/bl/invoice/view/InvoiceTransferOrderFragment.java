/*
 * Shows a paged, pull-to-refresh list of transfer-order invoices and lets the user select rows
 * whose prices are summed for the host screen. Loading starts in loadFirstPage once the view
 * exists and the fragment is visible, and requestInvoices sends each page through doRequest with
 * request code 990004. handleResult routes the reply to handleTransferOrderResult, which merges
 * rows into invoices and loadedInvoices, moves page and hasMore on, and settles the list's refresh
 * and load-more state. Row taps, selectAllItems and clearSelection change each row's select flag,
 * and the first two report the new total to the SelectionListener. The host activity must be an
 * InvoiceManageActivity, since several paths cast to it.
 */
package com.evdarex.firstlite.bl.invoice.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.BaseFragment;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceItem;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceListResponse;
import com.evdarex.firstlite.customui.WrapContentLinearLayoutManager;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.log.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceTransferOrderFragment extends BaseFragment {
    private XRecyclerView recyclerView;
    private InvoiceManageAdapter adapter;
    /**
     * Rows shown by the adapter; unlike loadedInvoices it drops entries whose orderId is already
     * shown or repeats within one response.
     */
    private List<InvoiceItem> invoices = new ArrayList<>();

    /**
     * Starts at 1 and is incremented after each non-empty page, so page == 1 in a reply handler
     * means the request was a first load or refresh; it is not used to compute the request offset.
     */
    private int page = 1;
    /**
     * Sent as the limit of every request, and a reply with fewer rows than this is taken as the
     * last page.
     */
    private final int pageSize = 30;
    /**
     * Cleared when a reply is empty or shorter than pageSize; onLoadMore then turns load-more off
     * instead of sending a request.
     */
    private boolean hasMore = true;
    /**
     * Set by handleResult and handleTransferOrderResult, and true after a successful reply
     * whenever any row has been loaded; callers read it through isSelectAll.
     */
    private boolean selectAll = false;
    /**
     * Every row received since the last first page, duplicates included; its size is the next
     * request's offset, so after one full page of 30 rows the next request uses offset=30.
     */
    private List<InvoiceItem> loadedInvoices = new ArrayList<>();

    /**
     * Set by setUserVisibleHint(true) and not cleared in this class; together with viewCreated it
     * gates loadFirstPage.
     */
    protected boolean userVisible;

    private boolean viewCreated;
    private SelectionListener selectionListener;

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }


    /**
     * Empty public constructor, as the framework needs one to recreate a fragment.
     */
    public InvoiceTransferOrderFragment() {
    }

    @Override
    public void handleResult(int status, TaskResult result, int requestCode) {
        // REQUEST_FAILED is handled apart from success: it ends the refresh or load-more animation so the
        // list is not left spinning.
        switch (requestCode) {
            case BaseActivity.REQUEST_FAILED:
                // page is still 1 when no page has been applied since the last reset, so the
                // failed request was a first load or refresh.
                if (page == 1) {
                    recyclerView.reset();
                    recyclerView.setLoadingMoreEnabled(true);//如果是刷新啊 则不能禁用加载更多
                    recyclerView.refreshComplete();
                    setSelectAll(false);
                } else {
                    recyclerView.loadMoreComplete();
                    setSelectAll(true);
                }
                // Gives the pull-down header a light grey fill when the list has no background of
                // its own; the same check runs after setup and after each successful reply.
                if (recyclerView.getBackground() == null) {
                    recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
                }
                ((InvoiceManageActivity) getActivity()).JudgeStatusTwo();
                break;
            // requestInvoices always sends this request code, so every page reply arrives here.
            case 990004://转单订单
                // The cast needs the network layer to deliver this reply as a BaseResponse2;
                // handleTransferOrderResult narrows it further to InvoiceListResponse.
                BaseResponse2 baseResponse2 = (BaseResponse2) result;
                handleTransferOrderResult(baseResponse2);
                break;
            default:
                break;
        }
    }


    /**
     * Raw byte replies are not used by this fragment.
     */
    @Override
    public void handleBytes(int status, byte[] data, int requestCode) {

    }

    /**
     * Wires the list before marking the view as created, and only then calls loadFirstPage, so the
     * first request is sent here if the fragment is already visible and otherwise waits for
     * setUserVisibleHint.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice_transfer, null);
        recyclerView = view.findViewById(R.id.invoicetransfer_recycle);
        setupRecyclerView();
        viewCreated = true;
        loadFirstPage();
        return view;
    }

    /**
     * Each time the fragment becomes visible it reloads from the first page; before onCreateView
     * this only records visibility, because loadFirstPage also checks viewCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            loadFirstPage();
        }
    }

    /**
     * Resets paging and asks for offset 0; the lists are not cleared here but in
     * handleTransferOrderResult once the first page arrives, so old rows stay on screen until
     * then.
     */
    protected void loadFirstPage() {
        if (viewCreated && userVisible) {
            page = 1;
            hasMore = true;
            requestInvoices(0, pageSize, "1", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Skips all setup when no activity is attached.
     */
    private void setupRecyclerView() {
        if (getActivity() == null) {
            return;
        }
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setPullRefreshEnabled(true);// 刷新是否可用
        adapter = new InvoiceManageAdapter(getActivity(), invoices, 0);
        recyclerView.setAdapter(adapter);

        setupItemClick();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                hasMore = true;
                requestInvoices(0, pageSize, "1", true);//刷新的时候
                ((InvoiceManageActivity) getActivity()).isAllCheckChangImg(false, true);

            }

            @Override
            public void onLoadMore() {
                // The offset is the count of rows received so far rather than page times pageSize.
                if (hasMore) {
                    requestInvoices(loadedInvoices.size(), pageSize, "1", true);
                    if (getActivity() != null) {
                        ((InvoiceManageActivity) getActivity()).isAllCheckChangImg(false, false);
                    }

                } else {
                    recyclerView.setLoadingMoreEnabled(false);
                }
            }
        });
        if (recyclerView.getBackground() == null) {
            recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }

    /**
     * Each row view must carry its InvoiceItem as its tag; a tap flips that item's select flag and
     * recomputes the selection totals.
     */
    private void setupItemClick() {
        adapter.setOnItemClickListener(new InvoiceManageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                InvoiceItem item = (InvoiceItem) view.getTag();
                item.setSelect(!item.isSelect());
                updateSelectionState();
            }
        });
    }

    /**
     * Only offset changes between calls; for example offset 0 builds
     * limit=30&offset=0&orderBy=createTime&orderType=1.
     */
    private void requestInvoices(int offset, int limit, String orderType, boolean isLoading) {
        String args = "limit=" + pageSize + "&offset=" + offset + "&orderBy=createTime&orderType=1";

        doRequest(990004, isLoading, args);
    }

    /**
     * The lists, paging and adapter are updated only when retCode is "000000"; the load-more
     * completion and header colour at the end run for any reply.
     */
    private void handleTransferOrderResult(BaseResponse2 response) {
        InvoiceListResponse listResponse = (InvoiceListResponse) response;
        if ("000000".equals(listResponse.getRetCode())) {
            Logger.log("parseTransferOrderResult------", "" + response);
            //parseTransferOrderResult

            List<InvoiceItem> newInvoices = listResponse.getGetInvoiceList();

            // The old rows are dropped only once a new first page has arrived, never when the
            // refresh starts.
            if (page == 1) {
                invoices.clear();
                loadedInvoices.clear();
            }
            List<InvoiceItem> dealInvoiceItemlist = new ArrayList<>();
            if (!CollectionUtil.isListEmpty(newInvoices)) {
                //是否重复
                Map<String, List<InvoiceItem>> map = new HashMap<>();
                // The map serves only as a set of orderIds: the shown rows' ids go in first, then
                // a new row is kept only if its id is not yet present, which also drops repeats
                // within one reply; shown A, B and reply B, C, C keep only C.
                for (InvoiceItem shown : invoices) {
                    if (shown != null) {
                        map.put(shown.getOrderId(), newInvoices);
                    }
                }
                for (int i = 0; i < newInvoices.size(); i++) {
                    if (!map.containsKey(newInvoices.get(i).getOrderId())) {
                        map.put(newInvoices.get(i).getOrderId(), newInvoices);
                        dealInvoiceItemlist.add(newInvoices.get(i));
                    }
                }
                // loadedInvoices takes the whole reply, duplicates included, so the next offset
                // counts every row the server sent even when invoices grows by fewer.
                loadedInvoices.addAll(newInvoices);
                invoices.addAll(dealInvoiceItemlist);
            }
            if (CollectionUtil.isListEmpty(loadedInvoices)) {
                setSelectAll(false);
            } else {
                setSelectAll(true);
            }
            // An empty or missing page ends paging, and if no rows are shown at all a single item
            // flagged isnull is added as the only row.
            if (newInvoices == null || newInvoices.size() == 0) {
                if (invoices != null && invoices.size() == 0) {
                    InvoiceItem invoiceTransferOrder = new InvoiceItem();
                    invoiceTransferOrder.setIsnull(true);
                    invoices.add(invoiceTransferOrder);
                }
                hasMore = false;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(false);
            }
            // For example, a page of 30 rows keeps hasMore true, while a page of 12 rows sets it
            // false and turns load-more off.
            if (newInvoices != null && newInvoices.size() > 0) {
                // A first page resets the list's footer and re-enables load-more, undoing a
                // disable left from an earlier end of data.
                if (page == 1) {
                    recyclerView.reset();
                    recyclerView.setLoadingMoreEnabled(true);//如果是刷新啊 则不能禁用加载更多
                    recyclerView.refreshComplete();
                }
                if (newInvoices.size() < pageSize) {
                    hasMore = false;
                    recyclerView.setLoadingMoreEnabled(false);
                } else {
                    hasMore = true;
                }
                page++;
            }
            ((InvoiceManageActivity) getActivity()).JudgeStatusTwo();
            adapter.notifyDataSetChanged();
        }
        recyclerView.loadMoreComplete();
        if (recyclerView.getBackground() == null) {
            recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }

    }

    /**
     * Counts the selected rows and sums their prices, tells the host whether every row is
     * selected, then passes the total and the whole invoices list, not only the selected rows, to
     * the listener.
     */
    private void updateSelectionState() {
        // The total is summed from each price's decimal text, so a price like "0.1" adds exactly
        // 0.1.
        BigDecimal selectedAmount = new BigDecimal(0);
        // With no rows it returns before the host or listener is told anything.
        if (CollectionUtil.isListEmpty(invoices)) {
            return;
        }
        int selectedCount = 0;
        for (int i = 0; i < invoices.size(); i++) {
            if (invoices.get(i) != null && invoices.get(i).isSelect()) {
                selectedCount++;
                try {
                    // The price text is trimmed before parsing, so " 12.50 " adds 12.50.
                    selectedAmount = selectedAmount.add(new BigDecimal(invoices.get(i).getPrice().trim()));
                } catch (NumberFormatException ex) {
                    selectedAmount = new BigDecimal(-1);
                }
            }
        }
        // All rows selected turns the host's select-all image on, and any unselected row turns it
        // off.
        if (selectedCount == invoices.size()) {
            if (getActivity() != null) {
                ((InvoiceManageActivity) getActivity()).isAllCheckChangImg(true, false);
            }
        } else {
            if (getActivity() != null) {
                ((InvoiceManageActivity) getActivity()).isAllCheckChangImg(false, false);
            }
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedAmount, invoices);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets every non-null row to isAllCheck and reports the resulting total to the listener as
     * updateSelectionState does, but leaves the host's select-all image alone.
     */
    public void selectAllItems(Boolean isAllCheck) {
        BigDecimal selectedAmount = new BigDecimal(0);
        if (CollectionUtil.isListEmpty(invoices)) {
            return;
        }
        for (int i = 0; i < invoices.size(); i++) {
            if (invoices.get(i) != null) {
                if (isAllCheck) {
                    invoices.get(i).setSelect(true);
                } else {
                    invoices.get(i).setSelect(false);
                }
                if (invoices.get(i).isSelect()) {
                    try {
                        selectedAmount = selectedAmount.add(new BigDecimal(invoices.get(i).getPrice().trim()));
                    } catch (NumberFormatException ex) {
                        selectedAmount = new BigDecimal(-1);
                    }
                }
            }
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedAmount, invoices);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * total is the summed price of the selected rows; the list passed is the fragment's full
     * invoices list, each row carrying its own select flag.
     */
    public interface SelectionListener {
        void onSelectionChanged(BigDecimal total, List<InvoiceItem> selectedInvoices);
    }

    /**
     * Only one listener is held, and a later call replaces it.
     */
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Unselects every row, but unlike selectAllItems(false) it notifies neither the listener nor
     * the host, so their totals are not recomputed here.
     */
    public void clearSelection() {
        for (int i = 0; i < invoices.size(); i++) {
            invoices.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

}

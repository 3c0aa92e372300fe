/*
 * Shows invoice orders in a pull-to-refresh list, fetched 30 at a time with request code 990004
 * and an offset equal to the rows received so far. Loading starts only once the view exists and
 * the fragment has been made visible. A refresh resets the page to 1 so the next response replaces
 * the list, while later responses append. Each response drops orders whose id is already listed,
 * adds an isnull placeholder when nothing is shown, and updates the paging state. Taps toggle
 * selection, and the selected prices are summed as BigDecimal and sent to the listener. The host
 * must be an InvoiceManageActivity, since its methods are called through a cast.
 */
package com.evdarex.firstlite.bl.invoice.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

public class InvoiceCardOrderFragment extends BaseFragment {

    /**
     * True whenever a successful response leaves loaded orders and false when there are none; the
     * failure branch also sets it, depending on the page.
     */
    private boolean allChecked;

    private OnTotalChangeListener totalChangeListener;
    /**
     * Set in onCreateView; together with visibleToUser it gates refreshData.
     */
    private boolean viewCreated;
    private XRecyclerView recyclerView;
    private InvoiceCardAdapter adapter;

    /**
     * The same list object the adapter shows, so clearing or appending here changes the rows after
     * a notify.
     */
    private List<InvoiceItem> invoices = new ArrayList<>();

    public void setOnTotalChangeListener(OnTotalChangeListener totalChangeListener) {
        this.totalChangeListener = totalChangeListener;
    }

    public interface OnTotalChangeListener {
        void onTotalChanged(BigDecimal total, List<InvoiceItem> invoiceItems);
    }

    /**
     * Only ever set to true, on becoming visible.
     */
    protected boolean visibleToUser;

    /**
     * A value of 1 means the next successful response replaces both lists; it rises by one after
     * each non-empty page.
     */
    private int page = 1;

    /**
     * False once a page comes back short or empty; onLoadMore then disables loading more instead
     * of requesting.
     */
    private boolean hasMore = true;
    private final int PAGE_SIZE = 30;

    /**
     * 已加载的所有发票记录
     */
    private List<InvoiceItem> allInvoices = new ArrayList<>();

    public boolean isAllChecked() {
        return allChecked;
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invoice_transfer, null);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.invoicetransfer_recycle);
        initRecyclerView();
        // Set before refreshData, so a fragment already marked visible loads here; otherwise the
        // load waits for setUserVisibleHint.
        viewCreated = true;
        refreshData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden changes nothing; each time the fragment becomes visible, the first page
        // is reloaded.
        if (isVisibleToUser) {
            visibleToUser = true;
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void handleBytes(int status, byte[] data, int requestCode) {

    }

    @Override
    public void handleResult(int status, TaskResult result, int requestCode) {
        switch (requestCode) {
            // The order-list reply always goes to handleCardOrderResult, which checks the return
            // code itself.
            case 990004: {
                handleCardOrderResult((BaseResponse2) result);
                break;
            }
            case BaseActivity.REQUEST_FAILED:
                // For requestCode REQUEST_FAILED, page 1 resets the refresh state; later pages only end the
                // load-more.
                if (page == 1) {
                    recyclerView.reset();
                    recyclerView.setLoadingMoreEnabled(true);
                    recyclerView.refreshComplete();
                    setAllChecked(false);
                }else {

                    recyclerView.loadMoreComplete();
                    setAllChecked(true);
                }
                // Greys the refresh header when the list has no background of its own.
                if (recyclerView.getBackground() == null) {
                    recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
                }
                ((InvoiceManageActivity)getActivity()).JudgeStatus();

                break;

        }

    }

    /**
     * 刷新数据
     */
    protected void refreshData() {
        // Skipped until the view exists and the fragment is visible.
        if (viewCreated && visibleToUser) {
            page = 1;
            hasMore = true;

            // Starts from offset 0.
            requestInvoices(0, PAGE_SIZE, "2", true);
        }
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Returns before building the adapter when the fragment is detached.
        if (getActivity() == null) return;
        // 布局管理器
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setPullRefreshEnabled(true);

        // 初始化数据
        adapter = new InvoiceCardAdapter(getActivity(), invoices, 0);
        recyclerView.setAdapter(adapter);

        // 初始化点击事件
        initItemClickListener();


        // Pull-to-refresh and load-more both reuse requestInvoices, and the host's all-check image
        // is cleared on each.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                page = 1;
                hasMore = true;
                requestInvoices(0, PAGE_SIZE, "2", true);
                ((InvoiceManageActivity)getActivity()).isAllCheckChangImg(false,true);
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The offset counts every row received so far, duplicates included; after two
                    // full pages it is 60.
                    requestInvoices(allInvoices.size(), PAGE_SIZE, "2", true);
                    if (getActivity() != null)
                    {
                        ((InvoiceManageActivity) getActivity()).isAllCheckChangImg(false,false);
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

    private void initItemClickListener() {
        adapter.setOnItemClickListener(new InvoiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item comes from the tag set in onBindViewHolder, so the toggle changes the
                // shared list entry.
                InvoiceItem item = (InvoiceItem) view.getTag();
                item.setSelect(!item.isSelect());
                updateTotal();
            }
        });
    }

    /**
     * 重新统计总金额
     */
    public void updateTotal() {
        BigDecimal total = new BigDecimal(0);
        // An empty list returns before notifying the listener or the host.
        if (CollectionUtil.isListEmpty(invoices)) {
            return;
        }
        //全选按钮的变化
        int NumbofSelectedfal = 0;
        for (int i = 0; i < invoices.size(); i++) {
            // Null entries are skipped and never count as selected.
            if (invoices.get(i) == null) continue;
            if (invoices.get(i).isSelect()) {
                NumbofSelectedfal = NumbofSelectedfal + 1;
                try {
                    // Summed from the price's decimal text, so e.g. 0.1 adds exactly.
                    total = total.add(new BigDecimal(invoices.get(i).getPrice().trim()));
                } catch (NumberFormatException e) {
                    // An unparseable price sets the running total to -1; selected prices after it
                    // are still added to that value.
                    total = new BigDecimal(-1);
                }
            }
        }
        // When every entry is selected, such as 3 of 3, the host's all-check image is switched on;
        // any fewer switches it off.
        if (NumbofSelectedfal == invoices.size()) {
            if (getActivity() != null)
            {
                ((InvoiceManageActivity) getActivity()).isAllCheckChangImg(true,false);
            }
        } else {
            if (getActivity() != null)
            {
                ((InvoiceManageActivity) getActivity()).isAllCheckChangImg(false,false);
            }
        }


        if (totalChangeListener != null) {
            totalChangeListener.onTotalChanged(total, invoices);
        }
        // Redraws the rows so their selected state matches the flags.
        adapter.notifyDataSetChanged();
    }

    /**
     * 全选或全不选
     */
    public void selectAll(Boolean allCheckBox) {
        // Forces every non-null entry to the given state and sums the prices the same way
        // updateTotal does, but leaves the host's all-check image alone.
        BigDecimal total = new BigDecimal(0);
        if (CollectionUtil.isListEmpty(invoices)) {
            return;
        }

        for (int i = 0; i < invoices.size(); i++) {
            if (invoices.get(i) == null) continue;
            if (allCheckBox) {
                invoices.get(i).setSelect(true);
            } else {
                invoices.get(i).setSelect(false);
            }
            if (invoices.get(i).isSelect()) {
                try {
                    total = total.add(new BigDecimal(invoices.get(i).getPrice().trim()));
                } catch (NumberFormatException e) {
                    total = new BigDecimal(-1);
                }
            }
        }
        if (totalChangeListener != null) {
            totalChangeListener.onTotalChanged(total, invoices);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 全不选
     */
    public void deselectAll() {
        // Clears every flag and redraws, without sending a new total to the listener.
        for (int i = 0; i < invoices.size(); i++) {
            invoices.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    private void requestInvoices(int offset, int limit, String status, boolean showProgressView) {
        // The query uses PAGE_SIZE as the limit and the given offset, sorted on createTime with
        // orderType=2.
        doRequest(990004, showProgressView,
                "limit=" + PAGE_SIZE + "&offset=" + offset + "&orderBy=createTime&orderType=2");
    }

    /**
     * 解析返回内容：获取发票开票列表
     */
    private void handleCardOrderResult(BaseResponse2 res2) {
        InvoiceListResponse invoiceListResponse = (InvoiceListResponse) res2;
        // Any return code other than "000000" skips all list and paging updates; only the
        // load-more end and the header colour below still run.
        if ("000000".equals(invoiceListResponse.getRetCode())) {

            Logger.log("parseCardOrderResult------", res2 + "");

            List<InvoiceItem> orders = invoiceListResponse.getGetInvoiceList();
            // A first page replaces what was shown, so a refresh does not append to old rows.
            if (page == 1) {
                invoices.clear();
                allInvoices.clear();
            }
            List<InvoiceItem> tempInvoices = new ArrayList<>();
            if (!CollectionUtil.isListEmpty(orders)) {
                // Keys are the order ids already listed or just accepted; the values are never
                // read. With shown ids A and B and a page of B, C, C, only C is added.
                Map<String, List<InvoiceItem>> groupMap = new HashMap<>();
                for (InvoiceItem shown : invoices) {
                    if (shown != null) {
                        groupMap.put(shown.getOrderId(), orders);
                    }
                }
                for (int i = 0; i < orders.size(); i++) {
                    if (!groupMap.containsKey(orders.get(i).getOrderId())) {
                        groupMap.put(orders.get(i).getOrderId(), orders);
                        tempInvoices.add(orders.get(i));
                    }
                }
                // Every received order, duplicates included, goes into allInvoices, so its size
                // keeps tracking the server offset.
                allInvoices.addAll(orders);
                invoices.addAll(tempInvoices);
            }
            if (CollectionUtil.isListEmpty(allInvoices)) {
                setAllChecked(false);
            }else {

                setAllChecked(true);
            }
            if (orders == null || orders.size() == 0) {
                // With nothing to show, an isnull entry makes the adapter draw the no_message row.
                if (invoices!= null && invoices.size() == 0){
                    InvoiceItem item = new InvoiceItem();
                    item.setIsnull(true);
                    invoices.add(item);
                }
                // An empty page ends paging: both spinners stop and load-more is turned off.
                hasMore = false;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();

                recyclerView.setLoadingMoreEnabled(false);
            }
            if (orders != null && orders.size() > 0) {
                if (page == 1) {
                    // A first page resets the footer and re-enables loading more after an earlier
                    // end.
                    recyclerView.reset();
                    recyclerView.setLoadingMoreEnabled(true);
                    recyclerView.refreshComplete();
                }

                // A page shorter than 30 rows, such as 12, is taken as the last.
                if (orders.size() < PAGE_SIZE) {
                    hasMore = false;
                    recyclerView.setLoadingMoreEnabled(false);
                } else {
                    hasMore = true;
                }

                // Only non-empty pages advance the page count, so later replies append.
                page++;
            }
            ((InvoiceManageActivity) getActivity()).JudgeStatus();
            adapter.notifyDataSetChanged();
        }
        // Runs for every reply, so the load-more spinner stops even when the return code is not
        // "000000".
        recyclerView.loadMoreComplete();
        if (recyclerView.getBackground() == null) {
            recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }

}

/*
 * Shows the logged-in user's orders in a sticky-header list, loading them from the server in pages
 * and sending taps to the detail, payment, transfer-result, cancel and delete flows. Each server
 * call goes through doRequest with a numeric code: 2001 list, 2002 detail, 2004 delete, 2005
 * cancel and 3007 completion time. handleResult switches on that same code and updates
 * dataManager.items, the adapter and the empty-state views. The refreshing and reloadAll flags
 * decide whether a list page replaces the items or is added to them. onDestroyView saves the
 * scroll position and the loaded row count, and onCreateView and loadFirstPage read them back, so
 * a recreated view reloads as many rows as it showed before.
 */
package com.evdarex.firstlite.bl.main.view.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.main.model.EstablishTimelineViewModel;
import com.evdarex.firstlite.bl.main.view.SearchActivity;
import com.evdarex.firstlite.bl.order.view.OrderDetailExActivity;
import com.evdarex.firstlite.bl.settlement.view.PayTypeActivity;
import com.evdarex.firstlite.bl.settlement.view.SettlementActivity;
import com.evdarex.firstlite.bl.transfer.view.TransferResultExActivity;
import com.evdarex.firstlite.customui.listcomponent.StickyListHeadersListView;
import com.evdarex.firstlite.customui.listcomponent.WrapperViewList;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.CompletionEstimate;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.OrderInfo3;
import com.evdarex.firstlite.data.bean.OrderListResult;
import com.evdarex.firstlite.databinding.FragmentMyAudioBinding;
import com.evdarex.firstlite.databinding.SeacherHeaderBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.storage.ErrorCodes;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.DialogUtil;
import com.evdarex.firstlite.utils.PermissionUtils;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.MessageDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order List Fragment
 */
public class MyAudioFragment extends AudioFragment implements View.OnClickListener {
    private final String TAG = "MyAudioFragment";

    /**
     * Default page size. loadFirstPage and requestOrders both raise any limit of 10 or less to
     * this value.
     */
    private final int PAGE_SIZE = 50;
    /**
     * List position to scroll to after the next successful list load. A value of -1 or 0 means
     * nothing is restored, and the field goes back to -1 once the position is applied.
     */
    private int firstItemPosition = -1;
    /**
     * True when the next list page should replace the items (first load, pull refresh, search or
     * reload) and false when load-more should add to them. It also gates the search-failure
     * clearing in handleResult.
     */
    private boolean refreshing = true;
    private FragmentMyAudioBinding binding;
    private StickyListHeadersListView listView;
    private OrderListAdapter adapter;
    private ConfirmDialog dialog;
    private OrderInfo3 selectedOrder = null;
    /**
     * First context passed to onAttach, held weakly. It is shared with the view model, the
     * adapter, the dialogs and the intents built here.
     */
    private WeakReference<Activity> firstAttachedActivityRef;
    private boolean resumed = false;
    /**
     * Set before the reload that follows a delete or cancel, so that the next list result replaces
     * the items even when the returned list is empty.
     */
    private boolean reloadAll = false;
    /**
     * setSearchMode must set this before onCreateView, because setupListView reads it only once to
     * decide on the search header and pull refresh.
     */
    private boolean searchMode = false;
    /**
     * Set to 2001 when a list request is sent and reset to -1 at the end of every handleResult
     * call.
     */
    private int pendingRequest = -1;
    private String searchName = "";

    /**
     *  1：等待检测
     */
    private int mode = 0;


    /**
     * Order id used by the mode 1 list handling and the mode 2 refresh path. Both paths skip their
     * work when it is blank.
     */
    private String pendingOrderId = "";

    private EstablishTimelineViewModel dataManager;
    /**
     * Used as the permission request code. It is also sent as the reqResultCode extra to login and
     * checked as the expected result code in onActivityResult.
     */
    private final int permissionRequestCode = 1005;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
        // Only the first attach creates the reference, so later attaches leave the view model and
        // adapter pointing at that first context.
        if (firstAttachedActivityRef == null) {
            firstAttachedActivityRef = new WeakReference(context);
        }
    }

    /**
     * Set in onAttach and never cleared here, so after any attach loadFirstPage reads the saved
     * count instead of the adapter count.
     */
    boolean attached = false;

    @Override
    public void onResume()
    {
        super.onResume();
        // Read by setUserVisibleHint. onResume does not load the list itself; loading happens when
        // the fragment becomes visible while resumed.
        resumed = true;
        if(!SettingStoreHolder.getSettings().getBoolean("is_toast",true)){
        }
        SettingStoreHolder.getSettings().putBoolean("is_toast",false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        //可见，进行初始化
        if (resumed && isVisibleToUser)
        {
            // Runs only when the fragment is already resumed, so a visibility hint that arrives
            // before onResume does not reload the list.
            refresh();
        }
    }


    @Override
    public void onPause()
    {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
    }

    public void refresh() {
        if (isAdded() && !isDetached() && !isRemoving()) {
            // Pull-to-refresh is enabled only while a user is logged in.
            listView.setCanRefresh(AccountManager.getInstance().isLoggedIn());
            if (AccountManager.getInstance().isLoggedIn()) {
                //正常刷新
                loadFirstPage();
                // Mode 2 with a pending order also asks for that order's completion time (code
                // 3007). The mode is reset first so later refreshes do not send the request again.
                if (mode == 2) {
                    if (!StringUtils.isBlank(pendingOrderId)) {
                        this.mode = 0;
                        requestCompleteTime(pendingOrderId);
                    }
                }
            } else {
                // When logged out, the items are emptied and the empty layout shows the clickable
                // login hint instead of the list.
                clearList();
                binding.emptyLayout.setVisibility(View.VISIBLE);
                setupLoginHint();
            }
        }
    }


    /**
     * Reloads the list from the first item, keeping the previously loaded count.
     */
    private void loadFirstPage() {
        int size;
        refreshing = true;
        // After an attach, the count that onDestroyView saved is used, so a recreated view asks
        // for as many rows as it showed before.
        if (attached)
        {
            size = SettingStoreHolder.getSettings().getInt("my_audio_list_limt");
        }
        else
        {
            size = adapter.getCount();
        }

        // A count of 10 or less, including zero or a negative value, falls back to PAGE_SIZE. For
        // example, a saved 120 requests offset 0 with limit 120, while a saved 8 or 0 requests
        // limit 50.
        if (size > 0)
        {
            if (size <= 10)
            {
                size = PAGE_SIZE;
            }
        }
        else
        {
            size = PAGE_SIZE;
        }

        // refreshing was set to true above, so this result replaces the current items.
        requestOrders( 0, size, true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Saved by onDestroyView. handleResult scrolls to this position after the first list load
        // that holds more items than it.
        firstItemPosition = SettingStoreHolder.getSettings().getInt("my_audio_first_item");

        // initData must run before setupListView, because the adapter is built with dataManager.
        initData();
        inflateBinding(inflater, container);
        setHasOptionsMenu(true);
        setupListView();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initData() {
        dataManager = new EstablishTimelineViewModel();
        dataManager.attachContext(firstAttachedActivityRef);
    }

    private void inflateBinding(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentMyAudioBinding.inflate(inflater, container, false);
    }

    private void setupListView() {

        listView = binding.listView;
        // handleResult changes dataManager.items and then notifies this adapter. Row and button
        // taps reach onClick through the listener set here.
        adapter = new OrderListAdapter(firstAttachedActivityRef, dataManager);
        adapter.setmClickListener(this);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.initFooter();
        // In normal mode a search header is added whose tap reaches onClick. Search mode gets no
        // header and no pull refresh.
        if (!searchMode) {
            SeacherHeaderBinding seacherHeaderBinding = SeacherHeaderBinding.inflate(LayoutInflater.from(getActivity()));
            seacherHeaderBinding.searchLayout.setOnClickListener(this);
            listView.addHeaderView(seacherHeaderBinding.getRoot());
            listView.setCanRefresh(true);
        } else {
            listView.setCanRefresh(false);
        }

        listView.setXListViewListener(new WrapperViewList.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                //  XList加载更多
                refreshing = false;
                // Load-more continues from the current item count. With 50 items loaded it asks
                // for offset 50 and limit 50, and refreshing = false makes the page be added to
                // the list.
                int index = dataManager.items.size();
                requestOrders( index, PAGE_SIZE, false);
            }
        });

        listView.setmRefreshListener(new WrapperViewList.RefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                refreshing = true;
                // Pull refresh fetches only the first PAGE_SIZE rows without a loading indicator.
                // Because refreshing is true, a non-empty page replaces all items.
                requestOrders(0, PAGE_SIZE, false);
            }
        });

        listView.setDrawingListUnderStickyHeader(true);
        listView.setAreHeadersSticky(true);
    }

    public void search(String name) {
        if (isAdded() || !isDetached()) {
            refreshing = true;
            // The name is sent with every later list request, including load-more, pull refresh
            // and reloads, until search is called again.
            this.searchName = name;
            // The old rows are cleared before the request, so results from an earlier query do not
            // stay on screen while the new one loads.
            clearList();
            requestOrders( 0, PAGE_SIZE, true);
        }
    }

    private void requestOrders(int offset, int size,boolean showLoading) {
        JSONObject data = new JSONObject();
        try {
            data.put("name", searchName);

            // The limit is raised to PAGE_SIZE here as well, so a reload of 3 items asks for 50.
            if (size <= 10)
            {
                size = PAGE_SIZE;
            }
            data.put("offset", offset);
            data.put("limit", size);

        } catch (JSONException e) {
            // A JSON failure is only logged, and the partly built body is still sent.
            Logger.error(TAG, e.getMessage());
        }
        // Marks a list request as outstanding for the search-failure check at the end of
        // handleResult.
        pendingRequest = 2001;
        doRequest(2001, showLoading, data.toString());
    }

    private void requestOrderDetail(String orderId) {
        // A blank id only shows a toast. Otherwise the detail comes back to handleResult under
        // 2002, which compares it with selectedOrder.
        if (StringUtils.isBlank(orderId)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject data = new JSONObject();
            JSONArray arr = new JSONArray();
            try {
                arr.put(orderId);
                data.put("orderId", orderId);
            } catch (JSONException e) {
                Logger.error(TAG, e.getMessage());
            }
            doRequest(2002, true, data.toString());
        }
    }

    @Override
    public void handleBytes(int status, byte[] data, int requestCode) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.audio_list_item:
            {
                try {
                    // Row views carry their OrderInfo3 as the tag. Any failure here, including a
                    // cleared weak context, is logged together with the context state instead of
                    // crashing.
                    OrderInfo3 orderInfo = (OrderInfo3) view.getTag();
                    Intent intent = new Intent(firstAttachedActivityRef.get(), OrderDetailExActivity.class);
                    intent.putExtra("orderId", orderInfo.getOrderid());
                    startActivity(intent);
                }catch (Exception e){
                    Logger.info(TAG, firstAttachedActivityRef.toString());
                    if(firstAttachedActivityRef.get() != null){
                        Logger.error(TAG, firstAttachedActivityRef.get().toString());
                    }else{
                        Logger.error(TAG, "mContext.get() is NULL");
                    }
                    Logger.error(TAG, "", e);
                }
                break;
            }
            case R.id.leftBtn:
                // The left button stores the tagged order and offers delete or cancel, depending
                // on the order's status.
                this.selectedOrder = (OrderInfo3) view.getTag();
                if (selectedOrder != null) {
                    onOrderAction(selectedOrder);
                }
                break;
            case R.id.rightBtn:
                // The right button stores the order and, for status 2 or 4, fetches its detail to
                // decide which screen to open.
                this.selectedOrder = (OrderInfo3) view.getTag();
                if (selectedOrder != null) {
                    onOrderClick(selectedOrder);
                }
                break;
            case R.id.searchLL:
                try{
                    final Intent intent = new Intent(firstAttachedActivityRef.get(), SearchActivity.class);
                    startActivity(intent);
                }catch (Exception e){
                    Logger.info(TAG, firstAttachedActivityRef.toString());
                    if(firstAttachedActivityRef.get() != null){
                        Logger.error(TAG, firstAttachedActivityRef.get().toString());
                    }else{
                        Logger.error(TAG, "mContext.get() is NULL");
                    }
                    Logger.error(TAG, "", e);
                }
                break;
            default:
                break;
        }
    }

    private void checkPermissionAndQuery(){
        // The detail of selectedOrder is fetched only when write-storage permission is already
        // granted. Otherwise only the permission prompt is shown, with request code 1005.
        if (PermissionUtils.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestOrderDetail(selectedOrder.getOrderid());
        }else{
            requestPermissions(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
        }
    }

    private void onOrderClick(OrderInfo3 orderInfo) {
        this.selectedOrder = orderInfo;
        String status = orderInfo.getOrderstatus();
        // Any other status is ignored.
        if (StringUtils.equalsTrimmed(status, "2")
                || StringUtils.equalsTrimmed(status, "4")) {
            checkPermissionAndQuery();
        }
    }

    private void onOrderAction(OrderInfo3 orderInfo) {
        String status = orderInfo.getOrderstatus();
        // Status 4 or any of the sound error codes offers delete (action 4). Status 2 offers
        // cancel (action 5). Any other status does nothing.
        if (StringUtils.equalsTrimmed(status, "4")
                || StringUtils.equalsAny(status, ErrorCodes.SOUND_ERROR_CODES)) {
            //  删除
            showDeleteDialog(orderInfo);
        } else if (StringUtils.equalsTrimmed(status, "2")) {
            //  取消
            showCancelDialog(orderInfo);
        }
    }

    private void showCancelDialog(OrderInfo3 orderInfo) {
        dialog = new ConfirmDialog(firstAttachedActivityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

                // Confirming sends a cancel (action 5, request 2005), and the result handler then
                // reloads the list. Backing out does nothing.
                requestOrderAction(orderInfo.getOrderid(), 5);
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show(ResourceUtils.getString(R.string.dialog_cancel_content),
                ResourceUtils.getString(R.string.dialog_back), getString(R.string.dialog_sure));
    }

    private void showDeleteDialog(OrderInfo3 orderInfo) {
        dialog = new ConfirmDialog(firstAttachedActivityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming sends a delete (action 4, request 2004), which is followed by a full
                // reload of the current row count.
                requestOrderAction(orderInfo.getOrderid(), 4);
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show(ResourceUtils.getString(R.string.dialog_delete_content),
                ResourceUtils.getString(R.string.dialog_back), getString(R.string.dialog_sure));
    }

    /**
     * @param orderId id
     * @param action  删除(4)/取消(5)
     */
    private void requestOrderAction(String orderId, int action) {
        if (StringUtils.isBlank(orderId)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject data = new JSONObject();
            JSONArray arr = new JSONArray();
            try {
                arr.put(orderId);
                // The id is sent as a one-element orderIds array.
                data.put("orderIds", arr);
            } catch (JSONException e) {
                Logger.error(TAG, e.getMessage());
            }
            // Action 4 maps to 2004 and action 5 to 2005. Any other value leaves -1, which
            // handleResult has no case for.
            int command = -1;
            if (action == 4) {
                command = 2004;
            } else if (action == 5) {
                command = 2005;
            }
            doRequest(command, true, data.toString());
        }
    }

    private void requestCompleteTime(String orderId) {
        if (StringUtils.isBlank(orderId)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject data = new JSONObject();
            try {
                data.put("orderId", orderId);
            } catch (JSONException e) {
                Logger.error(TAG, e.getMessage());
            }
            // The reply is handled under 3007 and shown through showPaySuccess.
            doRequest(3007, true, data.toString());
        }
    }

    /**
     * Parses the server time string to milliseconds, reformats it with the
     * year-month-day-hour-minute pattern, and inserts it into complete_des for the dialog.
     */
    private void showPaySuccess(String completeTime) {

        //确认信息对话框
        String sfTime = DateTimeUtil.formatDateTimePattern(DateTimeUtil.parseDateTimeMillis(completeTime), "yyyy年MM月dd日HH点mm");

        String desc = getResources().getString(R.string.complete_des,sfTime);


        DialogUtil.showPaySuccessDialog(firstAttachedActivityRef.get(), getResources().getString(R.string.order_pay_success), desc, null);
    }

    /**
     *  未登录时显示可点击的登录提示
     */
    private void setupLoginHint() {

        SpannableString clickString = new SpannableString(ResourceUtils.getString(R.string.login_look));
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5FA1EB"));//设置字体颜色
                ds.setUnderlineText(true);// 设置下划线
                ds.setTextSize(ResourceUtils.getDimension(R.dimen.login_tip_size));//设置字体大小
            }

            @Override
            public void onClick(View widget) {
                Intent from = new Intent();
                // The login intent carries 1005 as reqResultCode. onActivityResult refreshes when
                // request 1003 comes back with that value as its result code.
                from.putExtra("reqResultCode", permissionRequestCode);
                ActivityNavigator.startLogin(activityRef.get(), from);
            }
        };

        // Only the characters at index 2 and 3 are clickable and styled, because the end index 4
        // is exclusive.
        clickString.setSpan(clickSpan, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.emptyTxt.setTextColor(getResources().getColor(R.color.home_txt_color1));
        binding.emptyTxt.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        binding.emptyTxt.setText(clickString);
        // The span only receives taps when LinkMovementMethod is set.
        binding.emptyTxt.setMovementMethod(LinkMovementMethod.getInstance());
        binding.emptyTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleResult(int status, TaskResult result, int requestCode) {
        // Results that arrive after the fragment has left its activity are dropped before any view
        // is touched.
        if (isDetached() || !isAdded()) {
            return;
        }

        // Both loading indicators are stopped for every request code, not only for list loads.
        listView.stopLoadMore(true);
        listView.stopRefresh();

        BaseResponse2 resp = (BaseResponse2) result;
        switch (requestCode) {
            case 2001:
                if ("000000".equals(resp.getRetCode())) {
                    if (result instanceof OrderListResult) {
                        OrderListResult resp2 = (OrderListResult) result;
                        ArrayList<OrderInfo3> list = resp2.getOrderlist();
                        // After a delete or cancel, the returned page replaces everything even
                        // when it is empty, so removing the last order leaves an empty list.
                        if (reloadAll) {
                            reloadAll = false;
                            dataManager.items.clear();
                            if (null != list && list.size() > 0) {
                                dataManager.items.addAll(resp2.getOrderlist());
                            }
                        } else {
                            // Otherwise an empty page changes nothing. A non-empty page replaces
                            // the items on refresh and is added to them on load-more.
                            if (null != list && list.size() > 0) {
                                if (refreshing) {
                                    dataManager.items.clear();
                                }
                                dataManager.items.addAll(resp2.getOrderlist());
                            }
                        }
                        adapter.notifyDataSetChanged();
                        //检测单
                        if (mode == 1) {
                            if (!StringUtils.isBlank(pendingOrderId)) {
                                for (OrderInfo3 item : dataManager.items) {
                                    if (item.orderid.equalsIgnoreCase(pendingOrderId)) {
                                        String desc = getResources().getString(R.string.checked_desc1);
                                        int hour = DateTimeUtil.getHourOfDay(item.establishtime);
                                        if (9 > hour || hour > 22) {
                                            desc = getResources().getString(R.string.checked_desc2);
                                        }
                                        DialogUtil.showPaySuccessDialog(activityRef.get(), getResources().getString(R.string.order_wait_check), desc, null);
                                        setMode(0);
                                        pendingOrderId = "";
                                        break;
                                    }
                                }
                            }
                        }
                        // Restores the saved scroll position once it fits within the loaded items,
                        // then clears it.
                        if (firstItemPosition > 0 && firstItemPosition < dataManager.items.size()) {
                            listView.setSelection(firstItemPosition);
                            firstItemPosition = -1;
                        }
                        // Load-more stays enabled while fewer items are held than the server
                        // count. For example, 50 of 120 enables it and 120 of 120 disables it.
                        if (dataManager.items.size() < resp2.getCount()) {
                            listView.setCanLoadeMore(true);
                        } else {
                            listView.setCanLoadeMore(false);
                        }
                    }
                }
                break;

            case 2004:
            case 2005:
                if ("000000".equals(resp.getRetCode())) {
                    refreshing = true;
                    // After a delete or cancel, the same number of rows is reloaded from offset 0
                    // with reloadAll set. With 30 rows it asks for limit 30; with 5 rows
                    // requestOrders raises the limit to 50.
                    int index = dataManager.items.size();
                    reloadAll = true;
                    requestOrders( 0, index, true);
                }
                break;
            case 2002:
                if ("000000".equals(resp.getRetCode())) {
                    if (result instanceof OrderDetail) {
                        OrderDetail orderDetail = (OrderDetail) result;
                        // The detail is acted on only if its status still matches the tapped row.
                        // Otherwise the list is reloaded with the current count to pick up the
                        // change.
                        if (selectedOrder.getOrderstatus().equals(orderDetail.getOrderstatus())) {
                            if ("2".equals(orderDetail.getOrderstatus())) {
                                // For status 2, ispaylock 0 opens settlement, with trans_type 0
                                // for machine orders and 1 otherwise. ispaylock 1 opens pay-type
                                // selection. Any other value opens nothing.
                                if ("0".equals(orderDetail.getIspaylock())) {
                                    Intent intent = new Intent(activityRef.get(), SettlementActivity.class);
                                    intent.putExtra("trans_type", orderDetail.isMachine() ? 0 : 1);
                                    intent.putExtra("orderDetail", orderDetail);
                                    startActivity(intent);
                                } else if ("1".equals(orderDetail.getIspaylock())) {
                                    Intent intent = new Intent(activityRef.get(), PayTypeActivity.class);
                                    intent.putExtra("orderDetail", orderDetail);
                                    intent.putExtra("1", "1");
                                    startActivity(intent);
                                }
                                if (searchMode) {
                                }
                            } else if ("4".equals(orderDetail.getOrderstatus())) {
                                // Status 4 opens the transfer result unless the type is 3, which
                                // only shows a toast.
                                if(!orderDetail.type.equalsIgnoreCase("3")){
                                    Intent intent = new Intent(getActivity(), TransferResultExActivity.class);
                                    intent.putExtra("orderDetail", orderDetail);
                                    startActivity(intent);
                                    if (searchMode) {
                                    }
                                }
                                else{
                                    ToastUtil.showToast(getResources().getString(R.string.can_not_look_order), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // For a matching status other than 2 or 4, the list is reloaded
                                // with the current count.
                                requestOrders( 0, dataManager.items.size(), true);
                            }
                        } else {
                            requestOrders( 0, dataManager.items.size(), true);
                        }
                    }
                } else {
                    // Retcode 200001 shows a message whose confirm button reloads the list. Other
                    // failures are not reported here.
                    if ("200001".equalsIgnoreCase(resp.getRetCode())) {
                        showTipAndRefresh(R.string.order_not_exit);
                    }
                }
                break;
            case 3007:
                if ("000000".equals(resp.getRetCode())) {
                    if (result instanceof CompletionEstimate) {
                        CompletionEstimate completionEstimate = (CompletionEstimate) result;
                        // The expected completion time goes to showPaySuccess, which formats it
                        // for the dialog.
                        showPaySuccess(completionEstimate.getExpectcompletetime());
                    }
                }
                break;
        }

        // Resets the empty-state text after every result, replacing the login hint text that
        // setupLoginHint may have set.
        binding.emptyTxt.setText(R.string.search_empty);
        binding.emptyTxt.setTextColor(getResources().getColor(R.color.home_right_press_btn));

        // With no items, the empty layout is shown, and its text only in search mode. Otherwise
        // the list is made visible and the empty layout is hidden.
        if (dataManager.items.size() == 0) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            if (searchMode) {
                binding.emptyTxt.setVisibility(View.VISIBLE);
            } else {
                binding.emptyTxt.setVisibility(View.GONE);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);
        }

        //  检索失败时清空列表
        if (searchMode && refreshing && pendingRequest == 2001) {
            // Applies only to a failed list load in search mode with refreshing set. The items are
            // cleared, and both the list and the empty layout are hidden.
            if (!"000000".equals(resp.getRetCode())) {
                dataManager.items.clear();
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.GONE);
            }
        }

        // Reset after every result, so the check above only sees a list request sent since the
        // previous result.
        pendingRequest = -1;
    }

    private void showTipAndRefresh(int resId) {
        // Confirming reloads from offset 0 with the current item count. Cancelling leaves the list
        // as it is.
        new MessageDialog(activityRef).show(resId, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                //刷新
                requestOrders(0, dataManager.items.size(), true);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void clearList() {
        // The null checks let this run before onCreateView has built dataManager and the adapter.
        if (null != dataManager) {
            if (null != dataManager.items) {
                dataManager.items.clear();
            }
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * @param mode 1：等待检测
     */
    public void setMode(int mode) {
        // Mode 1 makes the next list result look for pendingOrderId. Mode 2 makes the next
        // logged-in refresh request that order's completion time.
        this.mode = mode;
    }

    public void setSearchMode(boolean search) {
        this.searchMode = search;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {

        if (null != listView) {
            // Saves the first visible position and the loaded row count, which onCreateView and
            // loadFirstPage read back when the view is built again.
            SettingStoreHolder.getSettings().putInt("my_audio_first_item", listView.getFirstVisiblePosition());
        }

        if (null != adapter) {
            SettingStoreHolder.getSettings().putInt("my_audio_list_limt", adapter.getCount());
        }

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录成功后直接拉取数据
        if (isAdded() && requestCode == 1003 && resultCode == permissionRequestCode) {
            // Reloads with the login state that now applies, so the list replaces the login hint.
            refresh();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Shows a searchable, paged list of the user's orders and routes each row's action button to
 * detail, payment, transfer-result or delete flows. A search runs through refreshByName, which
 * resets paging and posts request 2001. handleResult dispatches every server reply by request code
 * to the matching on...Response method, and pull-to-refresh and load-more reuse the same list
 * request with a growing offset. The button flow for statuses "2" and "4" takes two steps: the
 * row's ispaylock is kept in payLock, the order detail is fetched (2002), and the stored
 * orderDetail then drives either the settlement screen, the pay-type dialog and a pay request
 * (3006), or a transfer result screen. The pay SDK result comes back through payCallback, which
 * also relies on orderDetail being set.
 */
package com.evdarex.firstlite.bl.order.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.BaseFragment;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.settlement.view.PayFailActivity;
import com.evdarex.firstlite.bl.settlement.view.PaySuccessActivity;
import com.evdarex.firstlite.bl.settlement.view.PayTypeFragment;
import com.evdarex.firstlite.bl.settlement.view.SettlementActivity;
import com.evdarex.firstlite.bl.transfer.view.TransferResultExActivity;
import com.evdarex.firstlite.customui.WrapContentLinearLayoutManager;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.OrderInfo3;
import com.evdarex.firstlite.data.bean.OrderListResult;
import com.evdarex.firstlite.data.bean.PayInfo;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.MessageDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderSearchFragment extends BaseFragment{

    private final String tag = "MyOrderFormFragment";
    //刷新列表
    private XRecyclerView orderList;
    private LinearLayout orderLine;
    private LinearLayout emptyLine;
    private LinearLayout progressLine;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<OrderInfo3> orders = new ArrayList<OrderInfo3>();
    private MyOrderFromAdapter adapter;
    //订单状态
    private String[] statusFilter;
    /**
     * Name sent as the "name" filter in every list request; set from the "name" argument and by
     * refreshByName, and compared with keyword once a list reply arrives.
     */
    private String orderName = "";

    /**
     * Page size for every list request; a reply with fewer rows than this ends paging.
     */
    private final int pageSize= 50;
    private int selectedIndex= -1;
    private int requestCode= -1;
    /**
     * Detail of the order whose button was last handled; set by onOrderDetailResponse and read by
     * requestPay and payCallback, so payment can only follow a detail reply.
     */
    private OrderDetail orderDetail;
    protected boolean hasBeenVisible;

    /**
     * Status and pay-lock flag of the last clicked row; payLock is read later, when that order's
     * detail arrives, to choose between settlement and the pay-type dialog.
     */
    private String orderStatus, payLock;
    /**
     * Page counter: 1 means the next list reply replaces orders, higher values append to it; it
     * advances only on a non-empty page.
     */
    private int pageIndex = 1;
    private boolean hasMore= true;
    private boolean searchMode= false;

    private PayTypeFragment payTypeDialog;
    private boolean viewCreated;
    private boolean pendingReload= false;

    /**
     * Latest search text from the host; when it differs from orderName after a list reply, that
     * reply starts a new search for it.
     */
    private String keyword= "";
    /**
     * True from posting a list request until its reply or failure is handled.
     */
    private boolean loading= false;
    private boolean dataLoaded = false;

    //支付结果回调
    private com.iflytek.drip.callback.PayCallback payCallback = new com.iflytek.drip.callback.PayCallback() {
        // Reached after DripPay.createPayment in onPayResponse; orderDetail still holds the order
        // sent in requestPay, so its id goes to the success screen.
        @Override
        public void onSuccess(com.iflytek.drip.charge.Charge charge) {
            Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
            intent.putExtra("orderId", orderDetail.getOrderid());
            startActivityForResult(intent, 1);
        }

        @Override
        public void onCancel(com.iflytek.drip.charge.Charge charge) {
            // Cancel and error lead to the same fail screen, with a null "payinfo" entry carried
            // in the extras bundle; error also shows a toast first.
            Log.e("MyOrderFormFragment", "cancel pay");
            Intent intent = new Intent(getActivity(), PayFailActivity.class);
            intent.putExtra("orderId", orderDetail.getOrderid());
            intent.putExtra("name", orderDetail.getOrdername());
            Bundle bundle = new Bundle();
            bundle.putSerializable("payinfo", null);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }

        @Override
        public void onError(com.iflytek.drip.charge.Charge charge, String message) {
            ToastUtil.showToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), PayFailActivity.class);
            intent.putExtra("orderId", orderDetail.getOrderid());
            intent.putExtra("name", orderDetail.getOrdername());
            Bundle bundle = new Bundle();
            bundle.putSerializable("payinfo", null);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleResult(int status, TaskResult result, int requestCode) {
        switch (requestCode){
            case BaseActivity.REQUEST_FAILED:
                // A failed first page ends the pull-to-refresh and re-enables load-more; a failed
                // later page only ends the load-more spinner and keeps the rows already shown.
                if (pageIndex == 1) {
                    orderList.reset();
                    orderList.setLoadingMoreEnabled(true);
                    orderList.refreshComplete();
                } else{

                    orderList.loadMoreComplete();


                }

                progressLine.setVisibility(View.GONE);
                // Cleared so isLoading lets the host start a new search.
                loading= false;

                if(orderList.getBackground() == null){
                    orderList.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
                }
                break;
            case 2001:
                onOrderListResponse((BaseResponse2) result);
                loading= false;

                // A keyword set through setKeyword while this request was in flight is searched
                // now. Example: the request went out for "ab" and the host then set "abc"; on
                // reply, orderName "ab" differs from "abc", so refreshByName("abc") runs. The
                // compare ignores case, so "AB" after "ab" starts no new search.
                if(!orderName.equalsIgnoreCase(keyword)) {

                    refreshByName(keyword, true);
                }

                break;
            case 2002:
                onOrderDetailResponse((BaseResponse2) result);
                break;
            case 2004:
                onOperationResponse((BaseResponse2) result);
                break;
            case 3006:
                onPayResponse((BaseResponse2) result);
                break;
            default:
                break;

        }

    }

    @Override
    public void handleBytes(int status, byte[] data, int requestCode) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorderform, null);
        orderList = (XRecyclerView) view.findViewById(R.id.fragment_dd_recycle);
        orderLine = (LinearLayout) view.findViewById(R.id.fragment_myorder_Line);
        emptyLine = (LinearLayout) view.findViewById(R.id.fragment_myorder_search);
        progressLine = (LinearLayout) view.findViewById(R.id.progress_line);
        // The views must be found before setupAdapter, which configures orderList; readArguments
        // then sets the initial orderName.
        setupAdapter();
        readArguments();
        viewCreated = true;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisible){
        super.setUserVisibleHint(isVisible);
        if(isVisible){
            Logger.d("-----","setUserVisibleHint");
            hasBeenVisible= true;
        }
    }

    @Override
    public void onResume(){
        super.onResume();

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data){

        super.onActivityResult(reqCode,resultCode,data);

    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Binds orders to the adapter and wires both row listeners; a row click reads the OrderInfo3
     * from the clicked view's tag rather than from the position.
     */
    private void setupAdapter() {

        setupRecyclerView();

        adapter = new MyOrderFromAdapter(getActivity(), orders);
        orderList.setAdapter(adapter);
        adapter.setItemListener(new MyOrderFromAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Ignored while the backing list is empty, as after clearOrders.
                if (orders == null || orders.size() == 0) {
                    return;
                }
                OrderInfo3 info = (OrderInfo3) view.getTag();
                if (getActivity() != null && info != null) {

                    Intent intent = new Intent(getActivity(), OrderDetailExActivity.class);
                    //将orderId传递到详情界面
                    intent.putExtra("orderId", info.getOrderid());
                    // Started from the host activity, so the result for request code 1 is
                    // delivered to that activity's onActivityResult rather than to this
                    // fragment's.
                    getActivity().startActivityForResult(intent, 1);
                }

            }
        });
        setupItemClick();
    }

    /**
     * Pull-to-refresh restarts at offset 0 with pageIndex 1 so the reply replaces the list;
     * load-more requests from the current row count, so offsets follow what is already shown.
     */
    private void setupRecyclerView() {

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        orderList.setLayoutManager(layoutManager);
        orderList.setHasFixedSize(true);

        orderList.setRefreshProgressStyle(22);//设置刷新样式
        orderList.setLoadingMoreProgressStyle(7); //设置加载样式
        orderList.setArrowImageView(R.drawable.iconfont_downgrey);
        orderList.setPullRefreshEnabled(true); //设置是否可以下拉刷新

        orderList.setLoadingListener(new XRecyclerView.LoadingListener() { //设置加载刷新监听
            @Override
            public void onRefresh() {
                pageIndex = 1;
                hasMore= true;
                requestOrders(0, pageSize, statusFilter, false);
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // Example: with 50 rows loaded, the next request uses offset 50 and limit 50.
                    requestOrders(orders.size(), pageSize, statusFilter, false);
                } else {
                    // No further page exists, so the footer is switched off instead of sending a
                    // request.
                    orderList.setLoadingMoreEnabled(false);
                }
            }
        });
    }

    /**
     * Re-runs the current search from page 1 with the latest keyword; used after detail, delete
     * and retry outcomes.
     */
    private void reloadOrders(){
        refreshByName(keyword, true);
    }

    private void readArguments(){
        if(getArguments() != null){
            Bundle bundle = getArguments();
            orderName = bundle.getString("name");
        }
    }
    /**
     * Builds the list request body from name, offset, limit and status, marks loading and posts it
     * as request 2001; showProgress is passed on to doRequest.
     */
    private void requestOrders(int offset, int limit, String[] statuses, boolean showProgress){
        JSONObject object = new JSONObject();

        try{

            object.put("name",orderName);
            object.put("offset",offset);
            object.put("limit", limit);
            // With null statuses, JSONObject.put removes the key, so the body carries no status
            // field; otherwise each status becomes one element of a JSON array.
            if(statuses == null){
                object.put("status", statuses);
            }else{
                JSONArray array = new JSONArray();
                for (int j = 0; j < statuses.length; j++) {
                    array.put(statuses[j]);
                }
                object.put("status", array);
            }
        }catch (JSONException jsone){
            Logger.d("MyOrderFormFragment",jsone.getMessage());
        }
        requestCode= 2001;
        loading= true;
        doRequest(2001,showProgress,object.toString());
    }
    /**
     * Merges a list page into orders and updates paging state; a reply with another return code or
     * a body that is not an OrderListResult leaves the rows untouched but still ends the load-more
     * spinner.
     */
    private void onOrderListResponse(BaseResponse2 response){
        progressLine.setVisibility(View.GONE);

        if("000000".equals(response.getRetCode())){
            if(response instanceof OrderListResult){
                ArrayList<OrderInfo3> list = ((OrderListResult) response).getOrderlist();

                emptyLine.setVisibility(View.GONE);
                // The first page replaces the rows; later pages append.
                if(pageIndex == 1){
                    orders.clear();
                }
                if(!CollectionUtil.isListEmpty(list)){

                    orders.addAll(list);
                }
                // An empty page ends paging. The empty view shows only if no rows are left at all,
                // so an empty later page keeps the existing list visible.
                if(list == null||list.size()==0){
                    if(CollectionUtil.isListEmpty(orders)){
                        emptyLine.setVisibility(View.VISIBLE);
                        orderList.setVisibility(View.GONE);
                    }
                    else {
                        emptyLine.setVisibility(View.GONE);
                        orderList.setVisibility(View.VISIBLE);
                    }

                    hasMore= false;
                    orderList.refreshComplete();
                    orderList.loadMoreComplete();
                    orderList.setLoadingMoreEnabled(false);

                }
                if(list!= null&&list.size()> 0){
                    emptyLine.setVisibility(View.GONE);
                    orderList.setVisibility(View.VISIBLE);
                    if(pageIndex == 1){
                        orderList.reset();
                        orderList.setLoadingMoreEnabled(true);
                        orderList.refreshComplete();
                    }

                    // Example with pageSize 50: a page of 50 keeps hasMore true, while a page of
                    // 12 ends paging and disables the load-more footer.
                    if(list != null && list.size()< pageSize){
                        hasMore= false;
                        orderList.setLoadingMoreEnabled(false);
                    }else{
                        hasMore= true;
                    }
                    // Advanced only for non-empty pages, so pageIndex 1 stays in force until rows
                    // arrive.
                    pageIndex+=1;
                }
                adapter.notifyDataSetChanged();

            }



        }
        orderList.loadMoreComplete();
        if(orderList.getBackground() == null){
            orderList.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }
    @Override
    public void onActivityCreated(Bundle savedinsState){
        super.onActivityCreated(savedinsState);
    }

    /**
     * Routes a row's action button by the row's orderstatus: "2" and "4" fetch the detail first,
     * "1" opens the detail screen, "3" does nothing, and any other value offers deletion.
     */
    private void setupItemClick(){
        adapter.setButtonListener(new MyOrderFromAdapter.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int position) {
                if (orders == null || orders.size() == 0) {
                    return;
                }
                OrderInfo3 info = (OrderInfo3) view.getTag();
                orderStatus = info.getOrderstatus();
                // Kept for onOrderDetailResponse, which runs after the detail reply and has no
                // other access to the clicked row's pay-lock flag.
                payLock = info.getIspaylock();
                info.getType();
                if (orderStatus == null || info == null) {
                    return;
                }
                //查询订单详情后再决定跳转
                if ("2".equalsIgnoreCase(orderStatus) || "4".equalsIgnoreCase(orderStatus)) {
                    requestOrderDetail(info.getOrderid());
                }
                else if ("1".equalsIgnoreCase(orderStatus)) {
                    openOrderDetail(info);
                }
                //状态3不处理
                else if ("3".equalsIgnoreCase(orderStatus)) {

                }
                //其他状态弹出删除对话框
                else {
                    showRemoveDialog(info, orders);
                    hideKeyboard(view);
                }


            }
        });
    }

    /**
     * Posts request 2002 with the order id; a blank id only shows a toast and sends nothing, so no
     * detail reply and no payment follow.
     */
    private void requestOrderDetail(String orderId){
        if (StringUtils.isBlank(orderId)) {

            ToastUtil.showToast(ResourceUtils.getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {

            array.put(orderId);
            object.put("orderId", orderId);
        } catch (JSONException jsone) {
            Logger.d("MyOrderFormFragment", jsone.getMessage());
        }
        doRequest(2002, true, object.toString());
    }

    /**
     * Stores the detail for the pay path and chooses the next screen by the detail's own status,
     * which can differ from the status shown in the list row.
     */
    private void onOrderDetailResponse(BaseResponse2 response) {
        if ("000000".equals(response.getRetCode())) {
            if (response instanceof OrderDetail) {
                OrderDetail order = (OrderDetail) response;
                if (order != null) {
                    orderDetail = order;
                }

                if (orderDetail == null) {
                    return;
                }
                String orderStatus = orderDetail.getOrderstatus();
                if (orderStatus == null || getActivity() == null) {
                    return;
                }


                // Status "2": payLock "0" opens SettlementActivity with the detail; any other
                // payLock value, null included, shows the pay-type dialog.
                if ("2".equalsIgnoreCase(orderStatus)) {

                    //ispaylock=0时进入结算页，否则选择支付方式
                    if ("0".equalsIgnoreCase(payLock)) {
                        Intent payIntent = new Intent(getActivity(), SettlementActivity.class);
                        payIntent.putExtra("orderDetail", orderDetail);
                        getActivity().startActivityForResult(payIntent, 1);
                    } else {
                        showPayTypeDialog();
                    }
                }
                else if ("4".equalsIgnoreCase(orderStatus)) {
                    //类型3的订单不能查看，否则跳转结果页
                   if("3".equalsIgnoreCase(order.getType())){
                       ToastUtil.showToast(getResources().getString(R.string.can_not_look_order), Toast.LENGTH_LONG).show();
                   }else{
                       Intent intent = new Intent(getActivity(), TransferResultExActivity.class);
                       intent.putExtra("orderDetail", orderDetail);
                       getActivity().startActivityForResult(intent, 1);
                   }

                }
                else {
                    // Any detail status besides "2" and "4" reloads the list instead of
                    // navigating.
                    reloadOrders(); }
            }


        }else if("200001".equalsIgnoreCase(response.getRetCode())){
            // Return code "200001" shows a dialog whose confirm reloads the list; other return
            // codes are ignored.
            showErrorWithRetry(R.string.order_not_exit);
        }
    }
    /**
     * Creates the pay-type dialog once and reuses it. Choice 0 requests channel "3"; choice 1
     * requests channel "4" only if DripPay reports WeChat Pay support, and otherwise shows a toast
     * and sends nothing. Other choices are ignored.
     */
    private void showPayTypeDialog(){
        if (payTypeDialog == null) {
            payTypeDialog = new PayTypeFragment(getContext());
            payTypeDialog.setListener(new PayTypeFragment.PayTypeListener() {
                @Override
                public void onPayTypeSelected(int payType) {
                    switch (payType) {
                        case 0:
                            requestPay("3");
                            break;
                        case 1:
                            boolean isSupport = com.iflytek.drip.DripPay.isSupportWXPay(getContext());
                            if (!isSupport) {
                                ToastUtil.showToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            requestPay("4");
                            break;
                    }
                }
            });
        }

        payTypeDialog.show(getFragmentManager(), "pay");
    }


    /**
     * Posts request 3006 for orderDetail with the chosen channel, so orderDetail must already hold
     * the order from the detail reply.
     */
    private void requestPay(String channel){

        JSONObject object = new JSONObject();
        try {
            object.put("orderId", orderDetail.getOrderid());
            object.put("name", orderDetail.getOrdername());
            object.put("channel", channel);
        } catch (JSONException jsone) {
            Logger.d("MyOrderFormFragment", jsone.getMessage());
        }

        doRequest(3006, true, object.toString());
    }

    /**
     * The outer retCode picks the branch. Within "000000" with a PayInfo body, inner paycode
     * "300009" opens the success screen and finishes the host activity, "300008" hands the pay
     * info to DripPay, and any other inner code does nothing.
     */
    private void onPayResponse(BaseResponse2 response) {
        String paycode = "";
        // A null response leaves paycode empty and falls through to the generic error toast.
        if(response != null&&response instanceof BaseResponse2){
            paycode = response.getRetCode();
        }


        if ("000000".equals(paycode) && response instanceof PayInfo) {
            PayInfo result = (PayInfo) response;
            String code = result.getPaycode();
            if ("300009".equals(code)) {

                Intent intent = new Intent(activityRef.get(), PaySuccessActivity.class);
                intent.putExtra("orderId", orderDetail.getOrderid());
                getActivity().startActivity(intent);
                getActivity().finish();

            } else if ("300008".equals(code)) {
                try {
                    // The loading view stays up while the SDK runs; this method dismisses it only
                    // when createPayment throws.
                    loadingView.show();
                    com.iflytek.drip.DripPay.createPayment(getActivity(), com.iflytek.drip.charge.Charge.from2(result.getPayinfo()), payCallback);
                } catch (com.iflytek.drip.exception.PayException pe) {
                    loadingView.dismiss();
                    Logger.d("MyOrderFormFragment", "", pe);
                    ToastUtil.showToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
                }
            }

        } else if ("200001".equalsIgnoreCase(paycode)) {
            showErrorWithLogin(R.string.order_not_exit);
        } else if ("200004".equalsIgnoreCase(paycode)) {
            // Return code "200004" goes straight to the main screen without a dialog.
            ActivityNavigator.startMain(getActivity(), null);
        } else {
            ToastUtil.showToast(ResourceUtils.getString(R.string.pay_execption), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Confirm sends the user to the main screen through ActivityNavigator; cancel does nothing.
     */
    private void showErrorWithLogin(int msg) {
        MessageDialog md = new MessageDialog(activityRef);
        md.show(msg, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.startMain(getActivity(), null);

            }

            @Override
            public void onCancel() {

            }
        });
    }
    /**
     * Confirm reruns the current search; cancel leaves the list as it is.
     */
    private void showErrorWithRetry(int msg) {
        MessageDialog md = new MessageDialog(activityRef);
        md.show(msg, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

                reloadOrders();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Shows a remove/cancel dialog for one order. Remove drops the order from the given list at
     * once and posts request 2004, and the visible rows refresh when the reply to that request
     * reloads the list.
     */
    public void showRemoveDialog(final OrderInfo3 order, final List<OrderInfo3> orderList) {

        if (getActivity() != null) {

            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            View alertlayout = LayoutInflater.from(getActivity()).inflate(R.layout.remove_myorder_dialog, null);
            Button remove = (Button) alertlayout.findViewById(R.id.dialog_remove);
            Button cancel = (Button) alertlayout.findViewById(R.id.dialog_cancel);
            final Dialog Remove_dialog = new Dialog(getActivity(), R.style.Dialog_delete);
            Remove_dialog.setContentView(alertlayout);
            Remove_dialog.show();

            //删除订单
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Remove_dialog.cancel();
                    orderList.remove(order);
                    requestOrderAction(order.getOrderid(), 4);
                }
            });
            //取消
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Remove_dialog.cancel();

                }
            });
        }

    }

    /**
     * Starts a new search from page 1 for name, with null statuses so no status filter is sent.
     * searchMode only records the flag. The list request is posted without doRequest's progress,
     * and progressLine is shown instead until a reply or failure hides it.
     */
    public void refreshByName(String name, boolean showLoadingview){
        if(isAdded() || !isDetached()){
            this.orderName = name;
            pageIndex= 1;
            loading= true;
            searchMode= showLoadingview;
            requestOrders(0, pageSize, null, false);
            progressLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends the order id inside an "orderIds" array. codeFlag 4 maps to request 2004 and 5 to
     * request 2005; any other flag posts with request code -1.
     */
    private void requestOrderAction(String orderId, int codeFlag) {
        if (StringUtils.isBlank(orderId)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            array.put(orderId);
            object.put("orderIds", array);
        } catch (JSONException jsone) {
            Logger.d("MyOrderFormFragment", jsone.getMessage());
        }
        int code = -1;
        if(codeFlag == 4){
            code = 2004;
        }
        else if(codeFlag == 5){
            code = 2005;

        }

        doRequest(code, true, object.toString());
    }
    /**
     * Every outcome except "400002" reloads the list; "400002" shows the retry dialog, whose
     * confirm also reloads.
     */
    private void onOperationResponse(BaseResponse2 response) {
        if ("000000".equals(response.getRetCode())) {
            reloadOrders();
        } else if ("400002".equals(response.getRetCode())) {
            showErrorWithRetry(R.string.order_not_exit);
        } else {
            reloadOrders();
        }
    }
    private void openOrderDetail(OrderInfo3 info){
        if(getActivity() != null){
            Intent intent = new Intent(getActivity(), OrderDetailExActivity.class);
            //将orderId传递到详情界面
            intent.putExtra("orderId", info.getOrderid());
            getActivity().startActivityForResult(intent, 1);
        }
    }
    /**
     * Empties the shared list and redraws. Paging state is left as is, so the next list reply
     * decides whether rows are replaced or appended.
     */
    public void clearOrders(){
        if(orders != null){
            orders.clear();
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Only records the text; a search for it starts when a pending list reply reaches
     * handleResult, or when the host calls refreshByName.
     */
    public void setKeyword(String keyword){
        this.keyword  = keyword;
    }
    /**
     * True while a list request is pending, letting the host choose between calling refreshByName
     * now and setKeyword for later.
     */
    public boolean isLoading(){
        return loading;
    }

    private void hideKeyboard(View v) {
        if(getActivity() != null){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }

    }


}

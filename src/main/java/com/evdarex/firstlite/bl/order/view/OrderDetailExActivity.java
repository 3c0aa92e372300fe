/*
 * Shows one order's details for the "orderId" intent extra. From this screen the user can pay,
 * cancel, delete, open results, contact support, or slide open a list of the order's audio items.
 * Each server call goes through doRequest with a numeric code, and onOperationResult switches on
 * that same code: 2002 loads the detail, 2004 deletes, 2005 cancels, 3006 fetches payment info and
 * 3007 fetches an estimated completion time. The loaded OrderDetail sits in a field that the click
 * handlers, the payment flow and the payment callback all read, and showOrderDetail rebuilds every
 * button's state from its status each time a detail arrives. Paying takes two steps: a pay click
 * first refreshes the order, and the refreshed result decides where to go.
 */
package com.evdarex.firstlite.bl.order.view;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.settlement.view.PayFailActivity;
import com.evdarex.firstlite.bl.settlement.view.PaySuccessActivity;
import com.evdarex.firstlite.bl.settlement.view.PayTypeFragment;
import com.evdarex.firstlite.bl.settlement.view.SettlementActivity;
import com.evdarex.firstlite.bl.transfer.view.TransferResultExActivity;
import com.evdarex.firstlite.customui.titlebar.TitleBarListener;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.CompletionEstimate;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.PayInfo;
import com.evdarex.firstlite.databinding.ActivityLayoutOrderdetailBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.PermissionUtils;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.AppConfig;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.ConfirmDialog2;
import com.evdarex.firstlite.utils.ui.MessageDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-订单-详情
 */

public class OrderDetailExActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Built only for a 400002 reply to a delete. It is kept in a field so the anonymous listener
     * can dismiss that same instance.
     */
    ConfirmDialog alertDialog;
    private String tag = "OrderDetailActivity";
    /**
     * Stays empty when the intent lacks "orderId". Each request method then shows the order_empty
     * toast instead of sending anything.
     */
    private String orderId = "";

    /**
     * Assigned in initTitleBarState, so every later use depends on onCreate calling that method
     * before bindClickListeners.
     */
    private ActivityLayoutOrderdetailBinding binding= null;
    /**
     * Null until the first successful 2002 reply. The pay and search click handlers read its
     * orderstatus directly.
     */
    private OrderDetail orderDetail;
    //点击支付后刷新订单，刷新完成再进入支付
    private boolean pendingPay = false;
    private PayTypeFragment payTypeFragment;
    /**
     * Passed to requestPermissions and matched by case 1000 in onRequestPermissionsResult, so the
     * two values must agree.
     */
    private final int permissionRequestCode = 1000;
    /**
     * Moment the phone permission was requested, used later to measure how fast a denial came
     * back.
     */
    private long permissionRequestTime = 0;
    private OrderAudioLAdapter audioAdapter;
    /**
     * Display width in pixels, used as the translation that parks the audio list off screen to the
     * right.
     */
    private int screenWidth;
    public OrderDetailExActivity() {
        super();
    }
    @Override
    public void onResume(){
        super.onResume();
        requestOrderDetail(orderId);
    }
    @Override
    public void onOperationResult(int status,TaskResult result,int requestCode) {
        // Stays "" for a null result or one that is not a BaseResponse2, so every "000000" check
        // below then fails.
        String retCode = "";
        if (result != null && result instanceof BaseResponse2) {
            retCode = ((BaseResponse2) result).getRetCode();
        }
        switch (requestCode) {
            case 2002:
                // Success needs both code "000000" and an OrderDetail result. If a pay click set
                // pendingPay and the refreshed status is still "2", ispaylock "0" opens
                // SettlementActivity with the detail and "1" opens the pay type picker. Any other
                // ispaylock opens neither, yet the broadcast is still sent. A refreshed status
                // other than "2" skips the pay step entirely.
                if ("000000".equals(retCode) && result instanceof OrderDetail) {
                    orderDetail = (OrderDetail) result;
                    binding.setOrder(orderDetail);
                    showOrderDetail(orderDetail);
                    if(pendingPay && "2".equals(orderDetail.getOrderstatus())){
                        if ("0".equals(orderDetail.getIspaylock())) {
                            Intent intent = new Intent(activityRef.get(), SettlementActivity.class);
                            intent.putExtra("orderDetail", orderDetail);
                            startActivity(intent);
                        } else if ("1".equals(orderDetail.getIspaylock())) {
                            showPayTypeDialog();
                        }
                        sendBroadcast(new Intent("brodcast_intent_search_finish"));
                    }
                } else if("200001".equalsIgnoreCase(retCode)){
                    showMessage(R.string.order_not_exit);
                } else {
                    ActivityNavigator.startMyOrder(this, null);
                    finish();
                }
                break;
            // Delete reply: success just closes this screen. 400002 builds a confirm dialog whose
            // confirm returns to the order list. Any other code reloads the detail so the buttons
            // match the server.
            case 2004:
                BaseResponse2 response = (BaseResponse2) result;
                if ("000000".equals(response.getRetCode())) {
                    finish();
                }
                else if ("400002".equals(response.getRetCode())){//已删除
                    alertDialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            alertDialog.dismiss();
                            ActivityNavigator.startMyOrder(OrderDetailExActivity.this, null);
                            OrderDetailExActivity.this.finish();
                        }
                        @Override
                        public void onCancel() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setMessage(OrderDetailExActivity.this.getString(R.string.record_already_delete),OrderDetailExActivity.this.getString(R.string.record_back_ok));
                    alertDialog.setTitle(getString(R.string.delete_order));
                }else
                    requestOrderDetail(orderId);
                break;
            // Cancel reply: success reloads, so the status and buttons switch to the closed
            // layout. 200001 or 400002 show the already-deleted toast and leave for the order
            // list. Other codes reload.
            case 2005:
                BaseResponse2 response2 = (BaseResponse2) result;
                //刷新该页面

                if ("000000".equals(response2.getRetCode())) {
                    requestOrderDetail(orderId);
                    ToastUtil.showToast("取消订单成功",Toast.LENGTH_SHORT).show();
                } else if ("200001".equals(response2.getRetCode())||"400002".equals(response2.getRetCode())) {
                    ToastUtil.showToast(StringUtils.getAppString(R.string.record_already_delete),Toast.LENGTH_SHORT).show();
                    ActivityNavigator.startMyOrder(this, null);
                    finish();
                } else
                    requestOrderDetail(orderId);
                break;
            case 3006:
                // Only a "000000" reply that carries a PayInfo is acted on. A paycode of 300008
                // hands the info to startPay.
                if ("000000".equals(retCode)) {
                    if (result instanceof PayInfo) {
                        PayInfo payInfo = (PayInfo) result;
                        if("300008".equals(payInfo.getPaycode())){
                            startPay(payInfo);
                        }else if("200001".equalsIgnoreCase(retCode)){
                            showMessage(R.string.order_not_exit);
                        }else if("200004".equalsIgnoreCase(retCode)){
                            ToastUtil.showToast(getString(R.string.order_execption),Toast.LENGTH_LONG).show();
                            requestOrderDetail(orderId);
                        }else{
                            ToastUtil.showToast(getString(R.string.pay_execption),Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                }
                break;
            // Estimate reply for a status 3 order, requested from updateCountdown. The formatted
            // time goes into orderRestTime.
            case 3007:
                if ("000000".equals(retCode)) {
                    if(result instanceof CompletionEstimate){
                        CompletionEstimate estimate = (CompletionEstimate)result;
                        showExpectedCompleteTime(estimate.getExpectcompletetime());
                    }
                }
                break;
        }

        // This runs after every requestCode, not only 2002, so a pay click goes ahead only if the
        // very next result handled is the refreshed order detail.
        pendingPay = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. orderId is read before onResume requests anything, and
        // initTitleBarState inflates the binding that bindClickListeners needs. It also measures
        // screenWidth before setupRecycler uses it.
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if(intent !=null && intent.hasExtra("orderId")){
            orderId = intent.getStringExtra("orderId");
        }
        initTitleBarState();
        bindClickListeners();
        initData();
    }

    // --------------内部方法--------------

    /**
     * 请求订单详情
     *
     * @param orderId 订单号
     */
    private void requestOrderDetail(String orderId){
        // The request body is a single "orderId" field. A blank id sends nothing and only shows a
        // toast.
        if(StringUtils.isBlank(orderId)){
            ToastUtil.showToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
        }else{
            JSONObject jsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray.put(orderId);
                jsonObj.put("orderId",orderId);
            } catch (JSONException e) {
                Logger.debug(tag,e.getMessage());
            }
            // The reply comes back through onOperationResult under code 2002.
            doRequest(2002, true, jsonObj.toString());
        }
    }

    /**
     * 初始化标题状态
     */
    private void initTitleBarState() {
        // Data-binding setContentView both inflates the layout and returns the binding used
        // everywhere else.
        binding= (ActivityLayoutOrderdetailBinding)DataBindingUtil.setContentView(this,R.layout.activity_layout_orderdetail);
        titleBarState.setListener(new TitleBarListener() {
            @Override
            public void onLeftViewClick() {
                // The back arrow routes through onBackPressed, so it too closes an open audio
                // panel before leaving.
                onBackPressed();
            }

            @Override
            public void onRightViewClick() {
            }
        });
        binding.setPresenter(titleBarState);
        setTitle(getResources().getString(R.string.order_detail));
        setLeftIcon(R.drawable.head_ic_blue_return);
        setMoreVisible(true);
        // Width is measured here because setupRecycler, called next, needs it.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
         screenWidth = dm.widthPixels;
        setupRecycler();
    }



    /**
     * 绑定按钮点击事件
     */
    private void bindClickListeners() {
        binding.btnOrderPay.setOnClickListener(this);
        binding.contactPhone.setOnClickListener(this);
        binding.contactQq.setOnClickListener(this);
        binding.btnOrderSearch.setOnClickListener(this);
        binding.btnOrderCancel.setOnClickListener(this);
        binding.btnOrderDelete.setOnClickListener(this);


    }

    /**
     * The list is VISIBLE but shifted right by one full screen width. It stays out of sight until
     * slidePanel moves it to 0.
     */
    private void setupRecycler(){
        binding.orderAudioList.setVisibility(View.VISIBLE);
        binding.orderAudioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.orderAudioList.setTranslationX(screenWidth);
    }

    private void initData(){

    }
    /**
     * Lets a back press close the panel instead of leaving the screen.
     */
    boolean listVisible =false;//判断音频列表是否展开
    /**
     * The flag changes at once, before the 500 ms animation ends, so a back press during the
     * slide-in already slides it back out.
     */
    private void slidePanel(boolean isOpen){
        if(isOpen){
            listVisible = true;
            ViewCompat.animate(binding.orderAudioList).translationX(0)
                    .setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
        }else{
            listVisible = false;
            ViewCompat.animate(binding.orderAudioList).translationX(screenWidth)
                    .setInterpolator(new FastOutSlowInInterpolator()).setDuration(500).start();
        }
    }
    @Override
    public void onBackPressed() {
        // With the panel open, back only slides it away. Otherwise it opens the order list and
        // finishes, rather than simply popping to the previous screen.
        if(listVisible) {
            slidePanel(false);
        }else {
            ActivityNavigator.startMyOrder(this, null);
            finish();
        }
    }

    /**
     * 处理订单状态
     *
     * @param orderDetail 订单信息
     */
    private void showOrderDetail(OrderDetail orderDetail) {
        //隐藏所有按钮
        binding.btnOrderPay.setVisibility(View.GONE);
        binding.btnOrderDelete.setVisibility(View.GONE);
        binding.btnOrderCancel.setVisibility(View.GONE);
        binding.btnOrderSearch.setVisibility(View.GONE);
        // The rest-time row is hidden too. Statuses -1 to -4, 1 and 2 show it again directly;
        // status 3 shows it only once the 3007 reply arrives.
        binding.orderRestTime.setVisibility(View.GONE);
        //设置基本信息
        binding.orderStatus.setText(orderDetail.getOrderStatus());
        binding.orderNo.setText(orderDetail.getOrderid());
        binding.orderEstablishTime.setText(orderDetail.getEstablishtime());
        binding.orderTime.setText(DateTimeUtil.formatDateTime(orderDetail.ordertime));
        binding.audioCount.setText(orderDetail.getAudioSize());
        binding.orderType.setText(orderDetail.getTypeDetailDesc());
        binding.orderStatusDes.setText(orderDetail.getStatusWidthCompleteDesc());
        binding.orderPrice.setText(orderDetail.getOriginalPriceDes());
        binding.shouldPay.setText(orderDetail.getPayMoneyStr());
        //支付方式
        String tradeType = orderDetail.getTradeTypeStr();
        //订单状态为3、4、-3且支付方式不为空时显示该条Item
        String orderStatus = orderDetail.getOrderstatus();
        // A blank status becomes "0", which matches no case below, so every action button stays
        // hidden and the pay type row is gone. A non-numeric status makes parseInt throw
        // NumberFormatException.
        int nStatus = Integer.parseInt(StringUtils.defaultIfBlank(orderStatus,"0"));
        // The pay type row appears only for statuses 3, 4 and -3, and only when the trade type
        // string is non-empty.
        switch (nStatus){
            case 3:
            case 4:
            case -3:{
                if(tradeType.length() == 0) {
                    binding.layoutPaytype.setVisibility(View.GONE);
                }else {
                    binding.layoutPaytype.setVisibility(View.VISIBLE);
                    binding.payType.setText(tradeType);
                }
                break;
            }
            default:{
                binding.layoutPaytype.setVisibility(View.GONE);
            }
        }

        //ispaylock为0时替换应付金额的显示
        if("0".equals(orderDetail.ispaylock)){
            binding.shouldPay.setText(StringUtils.getAppString(R.string.no_money));
        }

        // INVISIBLE keeps the icon's space in the layout. The icon shows only for two or more
        // audio items.
        binding.iconShowlist.setVisibility(orderDetail.getAudioInfos() != null && orderDetail.getAudioInfos().size()>1?View.VISIBLE:View.INVISIBLE);
        // The adapter and the name-row click that opens the panel are attached only in the
        // multi-item case.
        if(orderDetail.getAudioSize() != null && orderDetail.getAudioInfos() != null && orderDetail.getAudioInfos().size()>1){
            audioAdapter = new OrderAudioLAdapter(orderDetail,null);
            binding.orderAudioList.setAdapter(audioAdapter);
            binding.orderNameLayout.setOnClickListener(this);
        }
        //设置发票信息
        orderDetail.getInvoiceInfo();
        // The bill section is hidden for every status.
        binding.bill.setVisibility(View.GONE);
        //设置其他信息
        binding.moneyType.setText(StringUtils.getAppString(R.string.pay_sf));
        // Default delete color; the closed statuses below override it to white and mark the button
        // selected.
        binding.btnOrderDelete.setTextColor(Color.parseColor("#45609D"));
        // This hour check only logs. The status 1 branch repeats the check to pick its text.
        int hour = DateTimeUtil.getHourOfDay(orderDetail.establishtime);
        if(9>=hour||hour>=22){
            Logger.debug("非审核时间","----");
        }
        //处理按钮
        String restTime = "";
        switch (nStatus) {
            // Closed orders: only delete is offered and pay is disabled. -1, -2 and -3 each pick a
            // reason string, e.g. "-2" gives close_overtime. -4 matches none of them, so restTime
            // stays "" and an empty row is shown.
            case -4:
            case -3:
            case -2:
            case -1:
                //已取消，已超时
                binding.iconStatus.setImageResource(R.drawable.icon_status_cancel);
                binding.btnOrderCancel.setVisibility(View.INVISIBLE);
                binding.btnOrderDelete.setVisibility(View.VISIBLE);
                binding.btnOrderDelete.setTextColor(Color.WHITE);
                binding.btnOrderPay.setEnabled(false);
                if (StringUtils.equalsTrimmed(orderStatus,"-3")) {
                    restTime=getResources().getString(R.string.close_lowquality);
                } else if (StringUtils.equalsAny(orderStatus, new String[]{"-1"})) {
                    restTime=getResources().getString(R.string.close_cancel);
                } else if (StringUtils.equalsAny(orderStatus, new String[]{"-2"})) {
                    restTime=getResources().getString(R.string.close_overtime);
                }
                binding.orderRestTime.setText(restTime);
                binding.orderRestTime.setVisibility(View.VISIBLE);
                binding.btnOrderDelete.setSelected(true);
                break;
            // Enabling search here is what lets btn_order_search open the results screen.
            case 4://已完成
                binding.iconStatus.setImageResource(R.drawable.icon_status_done);
                binding.btnOrderSearch.setEnabled(true);
                binding.btnOrderSearch.setVisibility(View.VISIBLE);
                binding.btnOrderPay.setEnabled(false);
                binding.btnOrderPay.setVisibility(View.GONE);
                binding.btnOrderCancel.setVisibility(View.GONE);
                binding.btnOrderDelete.setVisibility(View.VISIBLE);
                binding.payType.setText(tradeType);
                break;
            // The creation hour picks the waiting text: hour 9 or earlier, or 22 or later, gives
            // checked_desc3. For example, hours 9 and 22 both take checked_desc3, while hour 10
            // keeps checkwithminute. The pay button is shown but disabled.
            case 1://待受理
                binding.moneyType.setText(StringUtils.getAppString(R.string.pay_yf));
                binding.iconStatus.setImageResource(R.drawable.icon_status_wait);
                String checkTime = StringUtils.getAppString(R.string.checkwithminute);
                int hour2 = DateTimeUtil.getHourOfDay(orderDetail.establishtime);
                if(9>=hour2||hour2>=22){
                    checkTime = getResources().getString(R.string.checked_desc3);
                }
                binding.orderRestTime.setText(checkTime);
                binding.btnOrderSearch.setEnabled(false);
                binding.btnOrderSearch.setVisibility(View.GONE);
                binding.btnOrderPay.setEnabled(false);
                binding.btnOrderPay.setVisibility(View.VISIBLE);
                binding.btnOrderCancel.setVisibility(View.GONE);
                binding.btnOrderDelete.setVisibility(View.INVISIBLE);
                binding.orderRestTime.setVisibility(View.VISIBLE);
                break;
            // This is the only status with pay enabled and cancel visible. updateCountdown(2)
            // fills in the time left.
            case 2://待支付
                binding.moneyType.setText(StringUtils.getAppString(R.string.pay_yf));
                binding.iconStatus.setImageResource(R.drawable.icon_status_wait);
                binding.btnOrderPay.setEnabled(true);
                binding.btnOrderPay.setVisibility(View.VISIBLE);
                binding.btnOrderCancel.setVisibility(View.VISIBLE);
                binding.btnOrderDelete.setVisibility(View.GONE);
                updateCountdown(2);
                break;
            // Search is shown but disabled. updateCountdown(3) sends a 3007 request whose reply
            // sets the rest-time text later.
            case 3://待完成
                binding.iconStatus.setImageResource(R.drawable.icon_status_wait);
                binding.btnOrderSearch.setEnabled(false);
                binding.btnOrderSearch.setVisibility(View.VISIBLE);
                binding.btnOrderPay.setEnabled(false);
                binding.btnOrderPay.setVisibility(View.GONE);
                binding.btnOrderCancel.setVisibility(View.GONE);
                binding.btnOrderDelete.setVisibility(View.INVISIBLE);
                updateCountdown(3);

        }
    }
    private void showMessage(int resId){
        // Confirm opens the order list without finishing this screen; cancel does nothing.
        new MessageDialog(this.activityRef).showMessage(resId, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.startMyOrder(OrderDetailExActivity.this, null);
            }

            @Override
            public void onCancel() {
            }
        });
    }
    /**
     *
     * @param type 订单状态，2显示剩余关闭时间，3请求预计完成时间
     */
    private void updateCountdown(int type){
        // The duration string is built from getPaymentCountdown for any type, but only type 2 uses
        // it. A type other than 2 or 3 does nothing.
        String str = DateTimeUtil.formatDuration((int)orderDetail.getPaymentCountdown(), 1, 2);
        if(type == 2) {
            // The duration is wrapped as "剩…自动关闭" and made visible.
            binding.orderRestTime.setText("剩"+str+"自动关闭");
            binding.orderRestTime.setVisibility(View.VISIBLE);
        }else if(type ==3){
            requestExpectedTime();
        }
    }
    private void showExpectedCompleteTime(String expectedTime){
        // Parses the server string to millis, then reformats it as month/day hour:minute inside
        // "预计…前完成".
        String time = DateTimeUtil.formatDateTimePattern(DateTimeUtil.parseDateTimeMillis(expectedTime),"MM/dd HH:mm");
        binding.orderRestTime.setText("预计"+time+"前完成");
        binding.orderRestTime.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_order_cancel: {
                // Only a confirmation step; the request leaves from the dialog's right button, and
                // its reply arrives as 2005.
                final ConfirmDialog2 dialog=new ConfirmDialog2(this, R.style.MyDialog);
                dialog.setMessage(ResourceUtils.getString(R.string.dialog_delete_content));
                dialog.setTitle("取消订单");
                dialog.setTextSize(16);
                dialog.setCancelEnabled(false);
                dialog.setTitleColor(Color.parseColor("#FF2064AB"));
                dialog.setMessageColor(Color.parseColor("#000000"));

                // Only the right button sends the cancel request; the left button has no action
                // here.
                dialog.setButtons("取消", "确认", new ConfirmDialog2.OptionDialogListener() {
                    @Override
                    public void onLeftClick() {
                    }
                    @Override
                    public void onRightClick() {
                        requestCancelOrder();
                    }
                });
                dialog.show();

                break;
            }
            case R.id.btn_order_delete: {
                // Custom dialog from remove_myorder_dialog. Remove closes the dialog before
                // sending the 2004 request, whose reply handler decides whether to leave.
                View dialogView = LayoutInflater.from(this).inflate(R.layout.remove_myorder_dialog,null);
                Button removeButton = (Button)dialogView.findViewById(R.id.dialog_remove);
                Button cancelButton = (Button)dialogView.findViewById(R.id.dialog_cancel);
                final Dialog dialog = new Dialog(this, R.style.Dialog_delete);
                dialog.setContentView(dialogView);
                dialog.show();
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        requestDeleteOrder();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                break;
            }
            case R.id.contactPhone:
                // Dials straight away when the permission is held. Otherwise it records the
                // request time, so onRequestPermissionsResult can tell how quickly a denial
                // arrived.
                if(PermissionUtils.checkPermission(Manifest.permission.CALL_PHONE)) {
                    callPhone();
                }else {
                    permissionRequestTime = System.currentTimeMillis();
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE}
                            ,permissionRequestCode);
                }
                break;
            case R.id.contactQQ:
                // Checks the package is installed before opening the chat URI built from
                // R.string.qq. The catch covers an installed app that cannot handle the URI and
                // shows the same toast as the not-installed path.
                if(AppConfig.getInstance().isAppInstalled(OrderDetailExActivity.this,"com.tencent.mobileqq")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString(R.string.qq) + "&version=1")));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    ToastUtil.showToast(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_order_pay:
                // A pay click never pays directly: it sets pendingPay and refreshes, and the 2002
                // handler continues only if the status is still "2". For example, an order that
                // closed on the server comes back as "-2", and the handler just redraws it.
                if(StringUtils.equalsTrimmed(orderDetail.orderstatus,"2")){
                    pendingPay = true;
                    requestOrderDetail(orderId);
                }

                break;
            case R.id.btn_order_search:
                // Results open only for status 4 and a type other than "3"; type "3" gets a toast.
                if(StringUtils.equalsAny(orderDetail.orderstatus,new String[]{"4"})) {
                    if (!orderDetail.type.equalsIgnoreCase("3")) {
                        Intent resultIntent = new Intent(this, TransferResultExActivity.class);
                        if(orderDetail!=null){
                            resultIntent.putExtra("orderDetail",orderDetail);
                        }
                        startActivity(resultIntent);
                    } else {
                        ToastUtil.showToast(getResources().getString(R.string.can_not_look_order), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.orderNameLL:
                // Opens the audio panel only after a detail has loaded; back or the title arrow
                // closes it.
                if(orderDetail!=null) {
                    slidePanel(true);
                }
                break;
            default:
                break;

        }
    }

    private void callPhone(){
        // ACTION_DIAL opens the dialer with the number from R.string.tel filled in; the user still
        // places the call.
        Uri phoneuri = Uri.parse("tel:" + getResources().getString(R.string.tel));
        Intent phoneintent = new Intent(Intent.ACTION_DIAL, phoneuri);
        startActivity(phoneintent);
    }
    /**
     * 请求取消订单
     */
    private void requestCancelOrder() {
        // The body wraps the id in an "orderIds" array, unlike the detail request's single
        // "orderId". The reply comes under 2005.
        if (StringUtils.isBlank(orderId)) {
            ToastUtil.showToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray.put(orderId);
                jsonObj.put("orderIds",jsonArray);
            } catch (JSONException e) {
                Logger.debug(tag,e.getMessage());
            }

            //提交取消订单请求
            doRequest(2005, true, jsonObj.toString());
        }
    }

    /**
     * 请求删除订单
     */
    private void requestDeleteOrder(){
        // Same body shape as cancel; the reply comes under 2004.
        if (StringUtils.isBlank(orderId)) {
            ToastUtil.showToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray.put(orderId);
                jsonObj.put("orderIds",jsonArray);
            } catch (JSONException e) {
                Logger.debug(tag,e.getMessage());
            }
            //提交删除订单请求
            doRequest(2004, true, jsonObj.toString());
        }
    }
    /**
     * 查看支付方式
     */
    private void showPayTypeDialog() {
        // The fragment and its listener are created once and reused on later calls. Type 0 sends
        // channel "3". Type 1 sends channel "4" only when DripPay.isSupportWXPay reports support,
        // and shows a toast otherwise. Other types do nothing.
        if (payTypeFragment == null) {
            payTypeFragment =  new PayTypeFragment(activityRef.get());
            payTypeFragment.setListener(new PayTypeFragment.PayTypeListener() {
                @Override
                public void onPayTypeSelected(int type) {
                    switch (type) {
                        case 0:
                            requestPay("3");
                            break;
                        case 1://微信
                            boolean isValid = com.iflytek.drip.DripPay.isSupportWXPay(activityRef.get());
                            if(isValid)
                                requestPay("4");
                            else
                                ToastUtil.showToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
        }
        payTypeFragment.show(getSupportFragmentManager(), "type");
    }

    /**
     * 请求支付
     *
     * @param method 支付方式
     */
    private void requestPay(String method) {
        // Nothing is sent before a detail has loaded. A JSONException shows a toast, but the
        // request still goes out with the fields put before the failure. The reply comes under
        // 3006.
        if (orderDetail != null) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("orderId",orderId);
                jsonObj.put("name",orderDetail.getOrdername());
                jsonObj.put("channel",method);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast("支付信息获取失败!请重新操作", Toast.LENGTH_SHORT).show();
            }

            doRequest(3006, true,jsonObj.toString());
        }
    }

    private PayInfo payInfo = null;
    /**
     * All three outcomes finish this screen. Success opens PaySuccessActivity with the order id
     * and paytype 2. Cancel and error both open PayFailActivity with the order id, the order name
     * and the payInfo saved by startPay.
     */
    private com.iflytek.drip.callback.PayCallback payCallback = new com.iflytek.drip.callback.PayCallback() {
        //支付成功
        @Override
        public void onSuccess(com.iflytek.drip.charge.Charge charge) {
            Intent intent = new Intent(OrderDetailExActivity.this, PaySuccessActivity.class);
            intent.putExtra("orderId", orderDetail.getOrderid());
            intent.putExtra("paytype", 2);
            startActivity(intent);
            OrderDetailExActivity.this.finish();
        }

        //支付失败
        @Override
        public void onCancel(com.iflytek.drip.charge.Charge charge) {
            Intent intent = new Intent(OrderDetailExActivity.this, PayFailActivity.class);
            intent.putExtra("orderId", orderDetail.getOrderid());
            intent.putExtra("name", orderDetail.getOrdername());
            Bundle bundle = new Bundle();
            bundle.putSerializable("payinfo",payInfo);
            intent.putExtras(bundle);
            startActivity(intent);
            OrderDetailExActivity.this.finish();
        }

        //支付出错
        @Override
        public void onError(com.iflytek.drip.charge.Charge charge, String s) {
            Intent intent = new Intent(OrderDetailExActivity.this, PayFailActivity.class);
            intent.putExtra("orderId", orderDetail.getOrderid());
            intent.putExtra("name", orderDetail.getOrdername());
            Bundle bundle = new Bundle();
            bundle.putSerializable("payinfo",payInfo);
            intent.putExtras(bundle);
            startActivity(intent);
            OrderDetailExActivity.this.finish();
        }
    };
    private int payState = 0;

    /**
     * 启动支付
     *
     * @param payinfo 支付信息
     */
    private void startPay(PayInfo payinfo) {
        try {
            // The loading view is shown before the SDK call. Here it is dismissed only on
            // PayException; the callback paths leave via finish.
            loadingView.show();
            // Stored before createPayment so the cancel and error callbacks can pass it on.
            payInfo = payinfo;
            com.iflytek.drip.DripPay.createPayment(this, com.iflytek.drip.charge.Charge.from2(payinfo.getPayinfo()), payCallback);
        } catch (com.iflytek.drip.exception.PayException e) {
            loadingView.dismiss();
            Logger.debug(tag, "", e);
            ToastUtil.showToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求预计完成时间
     */
    private void requestExpectedTime(){
        // The reply comes under 3007 and ends in showExpectedCompleteTime.
        if (StringUtils.isBlank(orderId)) {
            ToastUtil.showToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("orderId",orderId);
            } catch (JSONException e) {
                Logger.debug(tag,e.getMessage());
            }
            doRequest(3007,true,jsonObj.toString());
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1000:
                // A grant dials at once. A denial that comes back less than 150 ms after
                // permissionRequestTime opens the settings prompt. For example, a denial after 80
                // ms prompts, while one after 2000 ms does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                }else{
                    long timeInterval = System.currentTimeMillis() - permissionRequestTime;
                    if(timeInterval<150)
                        openAppSettings();
                }
                break;
            default:
                break;
        }
    }
    private void openAppSettings(){
        // Confirm opens this app's system settings page through AppConfig; cancel does nothing.
        PermissionUtils.showPermissionDenied(this.activityRef,new ConfirmDialog.ConfirmListener(){

            @Override
            public void onConfirm() {
                AppConfig.getInstance().openAppSettings(OrderDetailExActivity.this);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}

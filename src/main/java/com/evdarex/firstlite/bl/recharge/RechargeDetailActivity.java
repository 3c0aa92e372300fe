/*
 * Shows the details of one recharge-card order. onCreate sets up the data-bound layout and title
 * bar, wires the phone and QQ contact rows, then reads the storeOrderId extra and requests the
 * order with code 44002. Each result callback hops to the UI thread, sends -1 to the inherited
 * handler and fills the views through showOrderDetail. The phone row goes through the CALL_PHONE
 * runtime permission flow. onClick records when a request was made so that
 * onRequestPermissionsResult can decide whether to offer the app settings dialog.
 */
package com.evdarex.firstlite.bl.recharge;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.elsavia.msc.business.utils.StringUtil;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.data.bean.OrderInfo2;
import com.evdarex.firstlite.databinding.ActivityRechargeDetailBinding;
import com.evdarex.firstlite.net.callback.JsonResultHandler;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.PermissionUtils;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.AppConfig;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.util.ArrayList;

public class RechargeDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Assigned in initTitleBarState, and every later view access goes through it, so that method
     * must run before bindListeners and showOrderDetail.
     */
    private ActivityRechargeDetailBinding binding;
    private String storeOrderId = "";
    /**
     * Matched in onRequestPermissionsResult. Being a final int with a constant value, it can serve
     * as a switch case label.
     */
    private final int callPermissionRequestCode = 1000;
    /**
     * Milliseconds at which the last CALL_PHONE request was sent, or 0 before any request.
     */
    private long lastCallPermissionTime = 0;

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the binding is created here, then listeners are attached to its views,
        // then the load starts.
        initTitleBarState(); //- 数据绑定 binding
        bindListeners();
        readIntentAndLoad();
    }


    private void initTitleBarState(){
        // 根据布局文件实例化binding对象
        binding = (ActivityRechargeDetailBinding) DataBindingUtil.setContentView(this, R.layout.activity_rechargedetail);
        initViewData();
    }

    private void initViewData(){
        //- 赋值binding里面的数据
        binding.setItem(titleBarState);
        setLeftIcon(R.drawable.head_ic_blue_return);
        setTitle(getString(R.string.order_detail));
        setRightVisible(false);
        setMoreVisible(true);
        binding.header.titleText.setTextColor(getResources().getColor(R.color.order_coenten));
    }

    private void bindListeners(){
        binding.contactPhone.setOnClickListener(this);
        binding.contactQQ.setOnClickListener(this);
    }

    private void readIntentAndLoad() {
        // Without the extra, "0" is sent as the request parameter.
        storeOrderId = getIntent().hasExtra("storeOrderId") ? getIntent().getStringExtra("storeOrderId") : "0";
        loadOrderDetail();

    }

    private void loadOrderDetail(){
        doRequestWithCallback(
        44002,
        true,
        "" + storeOrderId,
        new JsonResultHandler<OrderInfo2>(OrderInfo2.class){

            @Override
            public void onListResult(final ArrayList<OrderInfo2> list) {
                Logger.d("CardOrderInfoVo","--");
                if(list == null || list.size() == 0){
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            // Sent before the views are filled, on the UI thread, in every outcome
                            // except the empty list.
                            handler.sendEmptyMessage(-1);
                            showOrderDetail(list.get(0));
                    }
                });
            }

            @Override
            public void onObjectResult(final OrderInfo2 item) {
                Logger.d("CardOrderInfoVo", "--");
                RechargeDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(-1);
                        showOrderDetail(item);
                    }
                });
            }

            @Override
            public void onError(String errorCode, final String errorMsg) {
                RechargeDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(-1);

                        ToastUtil.showToast(errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onRawResult(String responseBody) {

            }

            @Override
            public void onResult(int status, TaskResult result, int requestCode) {
                // Forwards to the inherited handleResult, the same path other screens use.
                handleResult(status, result, requestCode);
            }


        });
    }

    private void showOrderDetail(OrderInfo2 detail){
        // The icon and the status text are fixed to the finished state whatever the order data
        // says.
        binding.statusIcon.setImageResource(R.drawable.icon_status_done);
        // The name and duration are read from the first detail, so they are only set when the
        // order has details.
        boolean hasDetails = detail.getDetails() != null && detail.getDetails().size() != 0;
        if (hasDetails) {
            binding.orderName.setText(detail.getDetails().get(0).getName());
        }
        binding.orderStatus.setText("已完成");
        // The create time is read as epoch milliseconds. An empty value shows an empty string, and
        // a non-numeric value makes Long.parseLong throw.
        binding.orderTime.setText(StringUtil.isEmpty(detail.getCreateTime())?"": DateTimeUtil.formatDateTime(Long.parseLong(detail.getCreateTime())));
        binding.orderNo.setText(detail.getId());
        binding.orderPrice.setText("¥ "+ detail.getPrice());
        if (hasDetails) {
            binding.audioCount.setText(DateTimeUtil.formatDateTime(detail.getDetails().get(0).getDuration()));
        }
        binding.orderTypeText.setText("充值卡");
        // Trade types 1 and 3 show the alipay string and types 2 and 4 show the wxpay string. Any
        // other value hides the whole pay type row; for example, tradeType 4 shows wxpay and 5
        // hides the row.
        if(3 == (detail.getTradeType()) || 1 == (detail.getTradeType())){ // 支付宝支付
            binding.payType.setText(ResourceUtils.getAppString(R.string.alipay));
            binding.payTypeLayout.setVisibility(View.VISIBLE);
        }else if(4 == (detail.getTradeType()) || 2 == (detail.getTradeType())){ // 微信支付
            binding.payType.setText(ResourceUtils.getAppString(R.string.wxpay));
            binding.payTypeLayout.setVisibility(View.VISIBLE);
        }else{
            binding.payTypeLayout.setVisibility(View.GONE);
        }

        // The expiry text comes from the first detail's count, used as the limit type, and its
        // content, used as the number.
        if(detail.getDetails() != null && detail.getDetails().size() != 0) {
            binding.expText.setText(limitDescription(detail.getDetails().get(0).getCount(), detail.getDetails().get(0).getContent()));
        }
    }

    /**
     * Builds the validity text. Type 1 gives limitday_always alone. Types 2, 3 and 4 append desc
     * plus 日, 月 or 年 to limitday_time, so (3, "6") gives limitday_time followed by "6月". Any other
     * type gives an empty string.
     */
    private String limitDescription(int limitType,String desc){
        String limit = "";
        switch (limitType){
            case 1:
                limit = ResourceUtils.getAppString(R.string.limitday_always) ;
                break;
            case 2:
                limit = ResourceUtils.getAppString(R.string.limitday_time)+desc+"日";
                break;
            case 3:
                limit = ResourceUtils.getAppString(R.string.limitday_time)+desc+"月";
                break;
            case 4:
                limit = ResourceUtils.getAppString(R.string.limitday_time)+desc+"年";
                break;
            default:
                break;
        }
        return limit;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.contactPhone: //- 拨打电话
                // With the permission already held the dialer opens at once. Otherwise the request
                // time is stored first, so the result callback can measure how fast the answer
                // came.
                if (PermissionUtils.checkPermission(Manifest.permission.CALL_PHONE)) {
                    dialPhone();
                } else {
                    lastCallPermissionTime = System.currentTimeMillis();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, callPermissionRequestCode);
                }
                break;
            case R.id.contactQQ: //- 打开qq
            {
                // The install check alone does not guarantee the chat link can be opened.
                // startActivity can still throw ActivityNotFoundException, so both failure paths
                // show the same no_qq_app toast.
                if (AppConfig.getInstance().isAppInstalled(this, "com.tencent.mobileqq")) {
                    try {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString(R.string.qq) + "&version=1";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT).show();
                }

            }
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number from R.string.tel filled in; the user
     * still places the call.
     */
    private void dialPhone(){
        Uri U = Uri.parse("tel:" + getResources().getString(R.string.tel));
        Intent it = new Intent(Intent.ACTION_DIAL, U);
        startActivity(it);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case callPermissionRequestCode:
                // An empty results array, as when the request is cancelled, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone();
                } else {
                    // Only a denial that arrives less than 150 ms after the request opens the
                    // settings dialog. A request at t=1000 answered at t=1100 shows it; one
                    // answered at t=1200 does not.
                    if (System.currentTimeMillis() - lastCallPermissionTime < 150) {
                        showCallPermissionDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirm opens this app's system settings page; cancel does nothing.
     */
    private void showCallPermissionDialog() {
        PermissionUtils.showPermissionDenied(activityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppConfig.getInstance().openAppSettings(RechargeDetailActivity.this);
            }

            @Override
            public void onCancel() {

            }
        });
    }

}

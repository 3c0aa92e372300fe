/*
 * Shows one order's details, fetched by the orderId passed in the launching intent, and lets the
 * user pay, view the result, open the related audio list, or reach support by phone or chat.
 * Requests go out through the inherited doRequest: code 2002 fetches the order details and code
 * 3007 fetches the expected completion time. Both answers come back to onOperationResult, which
 * stores and binds the order and calls showOrderStatus. showOrderStatus picks the progress style
 * and status text, and for a processing order sends a 3007 request whose answer fills in the text
 * later. The pendingSettlement flag links a bottom-button tap to the next detail response, which
 * then opens a payment screen.
 */
package com.evdarex.firstlite.bl.order.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.ElsaviaTjApplication;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.settlement.view.PayTypeActivity;
import com.evdarex.firstlite.bl.settlement.view.SettlementActivity;
import com.evdarex.firstlite.bl.transfer.view.TransferResultExActivity;
import com.evdarex.firstlite.customui.titlebar.TitleBarListener;
import com.evdarex.firstlite.databinding.ActivityOrderDetailBinding;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.CompletionEstimate;
import com.evdarex.firstlite.data.bean.InvoiceInfo2;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.storage.ErrorCodes;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.PermissionUtils;
import com.evdarex.firstlite.utils.common.AppConfig;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.MessageDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 订单详情
 */

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private String logTag = "OrderDetailActivity";
    /**
     * Stays empty when the intent has no "orderId" extra; requestOrderDetail then only shows a
     * toast and sends nothing.
     */
    private String orderId = "";// 订单标识
    private ActivityOrderDetailBinding binding = null;
    /**
     * Null until the first successful 2002 response; the click handlers and showWaitPayTime read
     * it.
     */
    private OrderDetail orderDetail;
    /**
     * Set only by the bottom button for an order awaiting payment, and cleared at the end of every
     * onOperationResult call, so it affects just the next response.
     */
    private boolean pendingSettlement = false; // 等待待支付
    /**
     * Tags the CALL_PHONE request so onRequestPermissionsResult can match its answer.
     */
    private final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Time of the last CALL_PHONE request, measured against the arrival of a denial to decide
     * whether to offer the settings dialog.
     */
    private long lastPermissionRequestTime = 0; // 去设置提示条件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil
                .setContentView(this, R.layout.activity_order_detail);
        initTitleBar();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("orderId")) {
                orderId = intent.getStringExtra("orderId");
            }
        }
        binding.bottomTxt.setOnClickListener(this);
        binding.contactPhone.setOnClickListener(this);
        binding.contactQQ.setOnClickListener(this);
        binding.orderNameLL.setOnClickListener(this);
        // The view stays unfilled until the 2002 response reaches onOperationResult.
        requestOrderDetail(orderId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes 2 to the application-wide static on every resume, so it is reset each time this
        // screen returns to the front.
        ElsaviaTjApplication.backActivityType = 2;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads with the orderId read in onCreate; extras on the new intent are not read.
        requestOrderDetail(orderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottomReq: {
                // Status "2" means awaiting payment: instead of navigating now, the order is
                // fetched again with pendingSettlement set, so onOperationResult picks the payment
                // screen from fresh status and lock values.
                if (StringUtils.equalsTrimmed(orderDetail.orderstatus, "2")) {// 待支付
                    pendingSettlement = true;
                    requestOrderDetail(orderId);
                } else if (StringUtils.equalsAny(orderDetail.orderstatus, new String[]{"4"})) {// 已完成
                    if (!orderDetail.type.equalsIgnoreCase("3")) {
                        Intent intent = new Intent(this, TransferResultExActivity.class);
                        if (orderDetail != null) {
                            intent.putExtra("orderDetail", orderDetail);
                        }
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(getResources().getString(R.string.can_not_look_order), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            case R.id.contactQQ: {
                // Opens a chat with the number in R.string.qq through the mqqwpa URI scheme when
                // that app's package is installed; otherwise a toast explains it is missing.
                if (AppConfig.getInstance().isAppInstalled(this, "com.tencent.mobileqq")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString(R.string.qq) + "&version=1"));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.contactPhone: {
                // Dials at once when CALL_PHONE is already held; otherwise the answer to the
                // request arrives in onRequestPermissionsResult.
                if (PermissionUtils.checkPermission(Manifest.permission.CALL_PHONE)) {
                    callPhone();
                } else {
                    // Recorded just before the request so the time until the answer can be
                    // measured.
                    lastPermissionRequestTime = System.currentTimeMillis();
                    // 申请拨打电话权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                            PERMISSION_REQUEST_CODE);
                }
            }
            break;
            case R.id.orderNameLL: {
                // Ignored until an order has been loaded, because the audio list gets the order as
                // an extra.
                if (orderDetail != null) {
                    Intent intent = new Intent(this, AudioListActivity.class);
                    intent.putExtra("orderDetail", orderDetail);
                    startActivity(intent);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // A grant dials straight away, so the tap that triggered the request still leads
                // to a call.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    long now = System.currentTimeMillis();
                    // 15 * 10 is 150 ms: only a denial that arrives within 150 ms of the request
                    // shows the dialog pointing to app settings; a slower denial shows nothing.
                    if (now - lastPermissionRequestTime < 15 * 10) {
                        initTitleBarState();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 权限被禁止
     */
    private void initTitleBarState() {
        // Confirm opens this app's settings page; cancel does nothing else.
        PermissionUtils.showPermissionDenied(activityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppConfig.getInstance().openAppSettings(OrderDetailActivity.this);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    // 拨打电话
    private void callPhone() {
        Uri uri = Uri.parse("tel:" + getResources().getString(R.string.tel));
        // ACTION_DIAL opens the dialer with the number from R.string.tel filled in; the user still
        // places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    private void initTitleBar() {
        // The back arrow finishes the screen; the right view has no action.
        titleBarState.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick() {

            }
        });
        // The title bar state is bound to the layout before its visibility, title and icon are
        // set.
        binding.setPayItem(titleBarState);
        setMoreVisible(false);
        setTitle(getResources().getString(R.string.order_detail));
        // 设置返回图标
        setLeftIcon(R.drawable.head_ic_return);
        binding.header.headerRl.setBackgroundColor(getResources().getColor(R.color.include_head_blue));// 设置蓝色背景
    }

    /**
     * 请求完成的预期时间
     */
    private void requestCompleteTime() {
        // Same blank-id guard as requestOrderDetail, so no request goes out without an order.
        if (StringUtils.isBlank(orderId)) {
            ToastUtil.showToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
        } catch (JSONException e) {
            Logger.d(logTag, e.getMessage());
        }
        // The answer is handled under case 3007 in onOperationResult, which passes
        // expectcompletetime to showCompleteTime.
        this.doRequest(3007, true, json.toString());
    }

    /**
     * 请求订单信息   请求orderId在onCreate()中获取
     */
    private void requestOrderDetail(String id) {
        if (StringUtils.isBlank(id)) {
            ToastUtil.showToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            array.put(id);
            json.put("orderId", id);
        } catch (
                JSONException e) {
            Logger.d(logTag, e.getMessage());
        }
        // The answer is handled under case 2002 in onOperationResult.
        this.doRequest(2002, true, json.toString());
    }

    private void showOrderStatus(OrderDetail orderDetail) {

        String status = orderDetail.getOrderstatus();

        String desc = "";
        try {
            // Hidden up front; no branch below shows it again.
            binding.bottomTxt.setVisibility(View.GONE);


            // Closed statuses from ErrorCodes.SOUND_ERROR_CODES take precedence over order type:
            // style 3 and the close colour on title and header; "-3" gets one description, "-1"
            // and "-2" another, and any other closed code leaves desc empty.
            if (StringUtils.equalsAny(status, ErrorCodes.SOUND_ERROR_CODES)) {
                binding.progressLayout.setType(3);
                binding.custTitleLL.setBackgroundColor(getResources().getColor(R.color.close_color));
                findViewById(R.id.headerRL).setBackgroundColor(getResources().getColor(R.color.close_color));
                // 订单关闭
                if (StringUtils.equalsTrimmed(status, "-3")) {
                    desc = getResources().getString(R.string.close_desc1);
                } else if (StringUtils.equalsAny(status, new String[]{"-1", "-2"})) {
                    desc = getResources().getString(R.string.close_desc2);
                }
            }
            else if (StringUtils.equalsAny(orderDetail.getType(), new String[]{"1"})) {
                // Type "1" uses style 1 with three stages: "2" is stage 0, "3" stage 1, "4" stage
                // 2; any other status leaves -1.
                binding.progressLayout.setType(1);
                int statusType = -1;
                // 待支付
                if (StringUtils.equalsTrimmed(status, "2")) {
                    statusType = 0;
                    binding.statusDescTxt.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                    // The text for status "2" comes from showWaitPayTime, not from desc.
                    showWaitPayTime();
                }
                // 订单处理中
                if (StringUtils.equalsTrimmed(status, "3")) {
                    statusType = 1;
                    // The text for status "3" arrives later, when the 3007 answer reaches
                    // showCompleteTime.
                    requestCompleteTime();
                }
                // 已完成
                if (StringUtils.equalsAny(status, new String[]{"4"})) {
                    statusType = 2;
                }
                binding.progressLayout.setChecked(statusType);
                binding.progressLayout.setChecked(statusType);
            } else {
                // Every other type uses style 2 with four stages, adding "1" as stage 0 ahead of
                // "2", "3" and "4" at 1, 2 and 3.
                binding.progressLayout.setType(2);
                int statusType = -1;
                // 正在核算
                if (StringUtils.equalsTrimmed(status, "1")) {// 待确认：9 至 22 点（含）之外显示另一段说明
                    statusType = 0;
                    desc = getResources().getString(R.string.checked_desc1);
                    // The hour of establishtime picks the text: 9 through 22 inclusive keeps
                    // checked_desc1, so an order made at hour 14 shows it, while one made at 23 or
                    // 8 shows checked_desc2.
                    int hour = DateTimeUtil.getHourOfDay(orderDetail.establishtime);
                    if (!(9 <= hour && hour <= 22)) {
                        desc = getResources().getString(R.string.checked_desc2);
                    }
                }
                // 待支付
                if (StringUtils.equalsTrimmed(status, "2")) {
                    statusType = 1;
                    binding.statusDescTxt.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                    showWaitPayTime();
                }
                // 订单处理中
                if (StringUtils.equalsTrimmed(status, "3")) {
                    statusType = 2;
                    requestCompleteTime();
                }

                // 已完成
                if (StringUtils.equalsAny(status, new String[]{"4"})) {
                    statusType = 3;
                }
                binding.progressLayout.setChecked(statusType);
            }

            // Statuses "2" and "3" write their own text; every other status, including unmatched
            // ones, gets desc, which stays empty unless a branch set it.
            if (!StringUtils.equalsAny(status, new String[]{"2", "3"})) {
                binding.statusDesc.setText(desc);
            }
            // 刷新进度
            binding.progressLayout.postInvalidate();

            // 发票信息
            InvoiceInfo2 invoiceInfo = orderDetail.getInvoiceInfo();
            // Hidden first so a reload that drops the invoice also hides it; shown only when
            // needinvoice is "1" and invoice info is present.
            binding.billLL.setVisibility(View.GONE);
            if ("1".equals(orderDetail.getNeedinvoice()) && invoiceInfo != null) {
                binding.billLL.setVisibility(View.VISIBLE);
            }

            // Hidden last: if any earlier step throws, the catch logs it and this and the other
            // remaining steps are skipped.
            binding.emptyTxt.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.d(logTag, "", e);
        }
    }

    /**
     * 显示待支付页面
     */
    private void showWaitPayTime() {
        // 待支付截止时间：在预计时间的基础上加 7 天
        String establishTime = orderDetail.getEstimatetime();
        // The deadline is estimatetime plus 7 days, 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms,
        // which still fits in an int before it is added.
        Long time = DateTimeUtil.parseDateTimeMillis(establishTime) + 7 * 24 * 60 * 60 * 1000;
        // For a four-digit year this pattern gives 16 characters: year, month, day, hour and
        // minute digits plus four separators.
        String sTime = DateTimeUtil.formatDateTimePattern(time, "yyyy年MM月dd日HH点mm");
        String val = getResources().getString(R.string.wait_pay_desc, sTime);
        binding.statusDesc.setText(val);
        // 设置颜色
        Spannable spannableString = new SpannableString(val);
        // The red span assumes the time starts at character 8 of wait_pay_desc; with a
        // 16-character time it covers 8 to 24. This styled text replaces the plain text set just
        // above.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 8, 8 + sTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.statusDesc.setText(spannableString);
    }

    /**
     * 显示完成时间
     */
    private void showCompleteTime(String expectcompletetime) {
        String sTime = DateTimeUtil.formatDateTimePattern(DateTimeUtil.parseDateTimeMillis(expectcompletetime), "yyyy年MM月dd日HH点mm");
        String val = getResources().getString(R.string.complete_des, sTime);
        binding.statusDesc.setText(val);
        // 设置颜色
        Spannable spannableString = new SpannableString(val);
        // Starts at 5 and runs one past the time, so a 16-character time colours 5 to 22, the time
        // plus the character after it.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 5, 5 + 1 + sTime.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.statusDesc.setText(spannableString);
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        String code = "";
        // A return code is read only from BaseResponse2 results; any other result leaves code
        // empty, so no success branch below matches.
        if (result != null && result instanceof BaseResponse2) {
            code = ((BaseResponse2) result).getRetCode();
        }
        switch (requestCode) {
            case 2002: {
                // Success needs both the "000000" code and an OrderDetail result; the stored order
                // then feeds binding, status display and the click handlers.
                if ("000000".equals(code) && result instanceof OrderDetail) {
                    orderDetail = (OrderDetail) result;
                    binding.setOrderDetail(orderDetail);
                    showOrderStatus(orderDetail);
                    // Navigates only when the button asked for it and the fresh copy is still "2":
                    // ispaylock "0" opens SettlementActivity, "1" opens PayTypeActivity with extra
                    // "1", and any other value opens nothing but still sends the broadcast.
                    if (pendingSettlement && "2".equals(orderDetail.getOrderstatus())) {// 待支付
                        if ("0".equals(orderDetail.getIspaylock())) {// 未锁定跳转支付页面
                            Intent intent = new Intent(activityRef.get(), SettlementActivity.class);
                            intent.putExtra("orderDetail", orderDetail);
                            startActivity(intent);
                        } else if ("1".equals(orderDetail.getIspaylock())) {// 锁定跳转支付方式选择页面
                            Intent intent = new Intent(activityRef.get(), PayTypeActivity.class);
                            intent.putExtra("orderDetail", orderDetail);
                            intent.putExtra("1", "1");
                            startActivity(intent);
                        }
                        //发送广播,终止简单搜索界面
                        Intent intent2 = new Intent("brodcast_intent_search_finish");
                        // The broadcast goes out only in this pending-payment case, after the
                        // payment screen is started.
                        sendBroadcast(intent2);
                    }
                } else if ("200001".equalsIgnoreCase(code)) {
                    // 订单不存在
                    showMessageDialog(R.string.order_not_exit);
                }
                break;
            }
            case 3007: {
                if ("000000".equals(code) && result instanceof CompletionEstimate) {
                    CompletionEstimate comp = (CompletionEstimate) result;
                    showCompleteTime(comp.getExpectcompletetime());
                }
                break;
            }
            default:
                break;
        }
        // Cleared after every response, including 3007 answers and failures, so a failed reload
        // after the tap needs another tap.
        pendingSettlement = false;
    }

    // 显示弹出框
    private void showMessageDialog(int descRes) {
        // Confirming the dialog goes to the main screen; cancel just closes it.
        new MessageDialog(activityRef).showMessage(descRes, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.startMain(OrderDetailActivity.this, null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

}

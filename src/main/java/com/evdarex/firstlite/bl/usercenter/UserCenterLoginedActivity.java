/*
 * Signed-in user center that shows the account name, order count and valid card count, and opens
 * the order, card, coupon, invoice, settings, help, share and package screens. Each onResume sends
 * two requests, code 2001 for orders and 3002 for cards, and onOperationResult writes the returned
 * counts into the layout. Support contact goes through a bottom popup whose buttons are routed to
 * this activity's onClick. One button opens a chat link when a given app is installed. The other
 * dials the support number, asking for CALL_PHONE first and offering the app settings when the
 * system refuses at once.
 */
package com.evdarex.firstlite.bl.usercenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.card.model.CardInfo2;
import com.evdarex.firstlite.bl.card.view.CardActivity;
import com.evdarex.firstlite.bl.helpcenter.HelpCenterWebActivity;
import com.evdarex.firstlite.bl.hot.view.HotWordsActivity;
import com.evdarex.firstlite.bl.invoice.view.InvoiceManageActivity;
import com.evdarex.firstlite.bl.operation.view.OperationActivity;
import com.evdarex.firstlite.bl.order.view.MyOrderActivity;
import com.evdarex.firstlite.bl.recharge.StoreCardActivity;
import com.evdarex.firstlite.bl.share.ShareChooser;
import com.evdarex.firstlite.bl.ticket.view.TicketActivity;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.OrderListResult;
import com.evdarex.firstlite.dto.ShareInfo;
import com.evdarex.firstlite.databinding.UserCenterLoggedInBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.PermissionUtils;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.common.AppConfig;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterLoginedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before any init method runs, since all of them read it.
     */
    private UserCenterLoggedInBinding binding;
    /**
     * Being final lets it serve as the case label in onRequestPermissionsResult.
     */
    private final int callPermissionRequestCode = 1000;
    /**
     * Stamped just before the permission request, so the callback can measure how quickly the
     * answer came back.
     */
    private long lastPermissionRequestTime = 0L;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_center_logined);

        // Fills the phone field from the stored account user name.
        initTitleBarState();

        initTitleBar();
        initListeners();
    }

    /**
     * 初始化数据
     */
    private void initTitleBarState() {
        String phoneNum = AccountManager.getInstance().getUserName();
        binding.userCenterPhone.setText(phoneNum);
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        binding.setViewModel(titleBarState);
        setLeftIcon(R.drawable.title_ic_blue_return_nor);
        setTitle(ResourceUtils.getString(R.string.user_center));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both requests use offset 0 and limit 1 without a loading indicator, and only the counts
        // in the responses are read; running them here refreshes the counters whenever the user
        // returns from a sub-screen.
        requestCount(0, 1, false);
        requestValidCardCount(0, 1, false);

    }

    /**
     * 初始化监听事件
     */
    private void initListeners() {
        binding.myUseClose.setOnClickListener(this);
        binding.userCenterCard.setOnClickListener(this);
        binding.userCenterShare.setOnClickListener(this);

        binding.userCenterWords.setOnClickListener(this);
        binding.myTicket.setOnClickListener(this);
        binding.userCenterSetting.setOnClickListener(this);
        binding.userCenterOrderForm.setOnClickListener(this);
        binding.userCenterHelpCenter.setOnClickListener(this);

        binding.userCenterRelationService.setOnClickListener(this);
        binding.myInvoice.setOnClickListener(this);

        binding.userCenterGiftPackage.setOnClickListener(this);

        binding.userCenterAction.setOnClickListener(this);
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        // Every result is cast to BaseResponse2 before the request code is looked at.
        BaseResponse2 bd = (BaseResponse2) result;
        switch (requestCode) {
            case 1002:
                handleLogout(result);
                break;
            case 2001:
                // The order count is shown only for a "000000" code on an OrderListResult. A
                // negative count leaves the previous text in place. The break sits inside this
                // block, so any other response continues into the 3002 branch.
                if ("000000".equals(bd.getRetCode()) && result instanceof OrderListResult) {
                    OrderListResult orderListResult = (OrderListResult) result;
                    int count = orderListResult.getCount();
                    String orderCount = "";
                    if (count >= 0) {
                        orderCount = count + "";
                        binding.userCenterOrderCounter.setText(orderCount);
                    }
                    break;
                }
                // 未能处理订单个数时继续走卡券数量分支
            case 3002:

                showCardCounter(result);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myUse_close:
                finish();
                break;
            case R.id.my_invoice:
                openInvoiceManage();
                break;
            case R.id.user_center_setting:
                openSetting();
                break;
            case R.id.user_center_share:
                shareApp();
                break;
            case R.id.my_ticket:
                openTicket();
                break;
            case R.id.user_center_words:
                openHotWords();
                break;
            case R.id.user_center_card:
                openCard();
                break;
            case R.id.user_center_gift_package:
                Intent intent = new Intent(activityRef.get(), OperationActivity.class);
                intent.putExtra("intent_type_from_personal", true);
                startActivity(intent);
                break;
            case R.id.user_center_orderform:
                Intent intent4 = new Intent(this, MyOrderActivity.class);
                startActivityForResult(intent4, 3);
                break;
            case R.id.user_center_hrlpcenter:
                openHelpCenter("intent_type_webview_help");
                break;
            case R.id.user_center_relationservice:
                showContactPopup(this);
                break;
            case R.id.user_center_action:
                openStoreCard();//开通套餐
                break;
            case R.id.pop_close:
                // These three ids belong to views inside the contact popup, so showContactPopup
                // has already set callPopup before they can be clicked.
                callPopup.dismiss();
                break;
            case R.id.start_chat:
                callPopup.dismiss();
                // The chat link is opened only when the package named here is installed; otherwise
                // a toast is shown instead.
                if (AppConfig.getInstance().isAppInstalled(UserCenterLoginedActivity.this, "com.tencent.mobileqq")) {
                    // The link carries the uin taken from the qq string resource.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString(R.string.qq) + "&version=1";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.start_call:
                callPopup.dismiss();
                // If the permission is already held, the dialer opens at once; otherwise the
                // answer arrives in onRequestPermissionsResult.
                if (PermissionUtils.checkPermission(Manifest.permission.CALL_PHONE)) {
                    callService();
                } else {
                    lastPermissionRequestTime = System.currentTimeMillis();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, callPermissionRequestCode);
                }
                break;
        }
    }

    private void openStoreCard() {
        Intent intent = new Intent(this, StoreCardActivity.class);
        startActivityForResult(intent, 1001);
    }

    private void openInvoiceManage() {
        Intent intent = new Intent(this, InvoiceManageActivity.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * 设置
     */
    private void openSetting() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * 打开优惠券
     */
    private void openTicket() {
        Intent intent = new Intent(this, TicketActivity.class);
        intent.putExtra("ticketType", "1");
        startActivityForResult(intent, 1001);
    }

    /**
     * 打开关键词管理
     */
    private void openHotWords() {
        Intent hotWordsIntent = new Intent(this, HotWordsActivity.class);
        startActivity(hotWordsIntent);
    }

    /**
     * 打开卡券页
     */
    private void openCard() {
        Intent intent = new Intent(this, CardActivity.class);
        intent.putExtra("cardType", "1");
        intent.putExtra("gift", "1");
        startActivity(intent);
    }

    /**
     * 分享
     */
    private void shareApp() {
        // The share sheet gets the app name as title, the share_pre_content text and a fixed
        // target link.
        ShareInfo builder = new ShareInfo();
        builder.setTitle(ResourceUtils.getString(R.string.app_name));
        builder.setContent(ResourceUtils.getString(R.string.share_pre_content));
        builder.setTargetUrl("https://m.recordapp.example/");
        ShareChooser.showShareFragment(this, getSupportFragmentManager(), builder);
    }

    /**
     * 处理登出逻辑
     *
     * @param result
     */
    private void handleLogout(TaskResult result) {
        BaseResponse2 bd = (BaseResponse2) result;
        // A success code clears the stored account and closes this screen. Any other code keeps
        // the user signed in and shows the net_error toast.
        if ("000000".equalsIgnoreCase(bd.getRetCode())) {
            //推出成功
            AccountManager.getInstance().clear();
            finish();
        } else {
            //退出失败
            ToastUtil.showToast(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * 打开帮助中心页
     */
    private void openHelpCenter(String type) {
        Intent intent = new Intent(this, HelpCenterWebActivity.class);
        intent.putExtra("intent_type_webview_type", type);
        startActivity(intent);
    }

    private PopupWindow callPopup;

    /**
     * 弹出联系客服窗口
     *
     * @param context
     */
    private void showContactPopup(final Context context) {
        // Each call builds a new PopupWindow, and callPopup is pointed at the newest one.
        View popupWeChatContactView = LayoutInflater.from(context).inflate(R.layout.popwindow_qq, null);
        // Full width and content height; the last argument makes the popup focusable.
        final PopupWindow popupWeChatContact = new PopupWindow(popupWeChatContactView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        callPopup = popupWeChatContact;
        callPopup.setContentView(popupWeChatContactView);
        callPopup.setAnimationStyle(R.style.AnimBottom);


        Button closeMyinvite = (Button) popupWeChatContactView.findViewById(R.id.pop_close);
        LinearLayout start_chat = (LinearLayout) popupWeChatContactView.findViewById(R.id.start_chat);
        LinearLayout start_call = (LinearLayout) popupWeChatContactView.findViewById(R.id.start_call);

        // The buttons use this activity as their listener, so their clicks are handled in onClick
        // under pop_close, start_chat and start_call.
        closeMyinvite.setOnClickListener(this);
        start_chat.setOnClickListener(this);
        start_call.setOnClickListener(this);


        // The window is dimmed to half opacity while the popup is open. The dismiss listener
        // restores it to 1, so every way of dismissing undoes the dim.
        setBackgroundAlpha(context, 0.5f);
        popupWeChatContact.setFocusable(true);

        //添加pop窗口关闭事件，设置屏幕透明度恢复1.0f
        popupWeChatContact.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);
            }
        });
        // Anchored to the bottom of the my_center view with no offset, using the AnimBottom style
        // set above.
        View parent = findViewById(R.id.my_center);
        popupWeChatContact.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置窗口背景透明度
     *
     * @param percent
     */
    public void setBackgroundAlpha(Context context, float percent) {
        // context must be an Activity. The attributes are read, their alpha changed and then
        // written back with setAttributes, because changing the field alone does not update the
        // window.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = percent;
        ((Activity) context).getWindow().setAttributes(layoutParams);
    }

    /**
     * 拨打客服电话的方法
     */
    private void callService() {
        // ACTION_DIAL only opens the dialer with the number from the tel resource filled in; the
        // user still places the call.
        Uri uri = Uri.parse("tel:" + getResources().getString(R.string.tel));
        Intent it = new Intent(Intent.ACTION_DIAL, uri);

        startActivity(it);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case callPermissionRequestCode:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //当前分配了权限
                    callService();
                } else {
                    //没有拿到权限
                    long currentTime = System.currentTimeMillis();
                    long duration = currentTime - lastPermissionRequestTime;
                    // Example: a request at 1000 ms denied at 1080 ms gives 80 ms, so the settings
                    // dialog appears; a denial arriving at 3000 ms shows nothing.
                    if (duration < 150) { //回调过快说明系统直接拒绝，提示去设置页
                        showCallPermissionDialog();
                    }
                }
                break;
        }
    }

    private void showCallPermissionDialog() {
        // Confirming opens this app's system settings page; cancelling does nothing.
        PermissionUtils.showPermissionDenied(activityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                //跳转到权限设置界面
                AppConfig.getInstance().openAppSettings(UserCenterLoginedActivity.this);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key finishes this screen before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 获取订单个数
     *
     * @param offset
     * @param limit
     * @param showLoading
     */
    private void requestCount(int offset, int limit, boolean showLoading) {

        // A JSONException is only logged, so the request is still sent with whatever keys were
        // already added.
        JSONObject jsonVariables = new JSONObject();
        try {
            jsonVariables.put("offset", offset);
            jsonVariables.put("limit", limit);
        } catch (JSONException e) {
            Logger.d("UserCenterLoginedActivity", e.getMessage());
        }
        // 2001 is the code that onOperationResult matches for the order count.
        int requestCode = 2001;
        doRequest(requestCode, showLoading, jsonVariables.toString());
    }

    private void requestValidCardCount(int offset, int limit, boolean showLoading) {
        JSONObject jsonVariables = new JSONObject();
        try {
            // Besides paging, the body sets isAll to false and isValid to true; 3002 is the code
            // that onOperationResult routes to showCardCounter.
            jsonVariables.put("isAll", false);
            jsonVariables.put("isValid", true);
            jsonVariables.put("offset", offset);
            jsonVariables.put("limit", limit);
        } catch (JSONException e) {
            Logger.d("UserCenterLoginedActivity", e.getMessage());
        }
        int requestCode = 3002;
        doRequest(requestCode, showLoading, jsonVariables.toString());
    }

    private void showCardCounter(TaskResult result) {
        if (result == null) {
            return;
        }
        BaseResponse2 bd = (BaseResponse2) result;
        if ("000000".equalsIgnoreCase(bd.getRetCode())) {
            //成功
            CardInfo2 cardInfo2 = (CardInfo2) result;
            int counter = cardInfo2.getCounter();
            String couponCounter = "";
            if (counter >= 0) {
                couponCounter = counter + "";
            }
            if (!TextUtils.isEmpty(couponCounter)) {
                // Every "0" character in the suffix string is replaced by the count, so a template
                // with a single 0 shows 3 in its place for a count of 3. A negative count leaves
                // couponCounter empty, and the text is then left unchanged.
                binding.userCenterCardCounter.setText(getString(R.string.personal_center_card_counter_suffix).replace("0", couponCounter));
            }
        }
    }
}

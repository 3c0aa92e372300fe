/*
 * Runs the checkout screen for one transcription order passed in the launching intent. It loads
 * the available care quotas and coupons plus saved invoice data, asks the server to apply the
 * quotas and coupons, and shows the resulting amounts. Requests go out through doRequest with ids
 * 3008 (quotas), 3009 (coupons), 3003 (apply), 3005 (invoice) and 3006 (pay). Replies return in
 * onOperationResult, which switches on the same ids. The pricing state lives in quotas, which is
 * replaced by the apply reply or by the card and ticket screens, and refreshPriceViews turns it
 * into payPrice, free and the price labels. Paying either opens the success page directly, when
 * the server reports nothing to charge, or hands the server's pay data to DripPay, whose callback
 * routes to the success or failure page.
 */
package com.evdarex.firstlite.bl.settlement.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.drip.DripPay;
import com.iflytek.drip.charge.Charge;
import com.iflytek.drip.exception.PayException;
import com.iflytek.drip.callback.PayCallback;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.ElsaviaTjApplication;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.card.view.CardActivity;
import com.evdarex.firstlite.bl.order.view.AudioListActivity;
import com.evdarex.firstlite.bl.ticket.view.TicketActivity;
import com.evdarex.firstlite.customui.titlebar.TitleBarListener;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.CouponEntity;
import com.evdarex.firstlite.data.bean.InvoiceInfo;
import com.evdarex.firstlite.data.bean.ListResponse;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.OrderPriceInfo;
import com.evdarex.firstlite.data.bean.PayInfo;
import com.evdarex.firstlite.data.bean.QuotaEntity;
import com.evdarex.firstlite.databinding.SettlementBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.NetworkUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.MessageDialog;
import com.evdarex.firstlite.utils.ui.ProgressDialogHelper;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettlementActivity extends BaseActivity implements
        View.OnClickListener  {

    /**
     * Log tag shared by the Logger and Log calls below.
     */
    private final String tag = "SettlementActivity";

    private SettlementBinding binding = null;
    private OrderDetail orderDetail = null;
    /**
     * Becomes true only after a successful 3003 apply reply; the -111 branch of onOperationResult
     * closes the screen while it is still false.
     */
    private boolean quotaApplied = false;
    /**
     * Amount still to pay after discounts, as the server's string; set by refreshPriceViews and
     * handed to the invoice screen as "money".
     */
    private String payPrice = "";
    private int settleType = 0;
    private int transType = 0; // 0 机器转写，1人工转写
    /**
     * Starts at -1 so onQueriesDone does nothing until startQueries resets it to 0; each query
     * raises it before sending and its reply lowers it. applyQuotas also raises it, and the 3003
     * branch never lowers it, so once apply is sent later query replies cannot reach zero again.
     */
    private int pendingRequests = -1;
    /**
     * Current pricing: price to pay, coupon amount and the chosen quota and coupon entities. It
     * stays null until an apply reply arrives or openCard/openCoupon seed it with the original
     * price.
     */
    private OrderPriceInfo quotas ;
    private List<QuotaEntity> quotaList = null; // 可用关怀金列表
    private List<CouponEntity> couponList = null; //可用优惠券列表
    private InvoiceInfo invoice = null; // 发票信息

    protected ProgressDialogHelper loadingDialog = null;
    /**
     * Message code posted through handler to close the loading dialog; it is posted 40000 ms after
     * queries start as a fallback, and 50 ms after the last relevant reply.
     */
    private final int refreshMsg = 11;
    private boolean loaded = false;
    /**
     * Kept by startPayment so the cancel and error callbacks can forward it to the failure page.
     */
    private PayInfo payInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settlement);
        // Must come after setContentView because initTitleBarState writes into binding.
        initTitleBarState();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("orderDetail")) {
                orderDetail = (OrderDetail) intent.getSerializableExtra("orderDetail");
            }
            if (intent.hasExtra("settleType")) {
                settleType = intent.getIntExtra("settleType", 0);
            }
        }
        // Without an order nothing can be priced, and later code dereferences orderDetail
        // unguarded, so the screen closes at once.
        if (orderDetail == null) {
            finish();
            return;
        }
        // Only the first audio's title is shown; an order with no audio list shows this fallback
        // text.
        String audioName ="无音频名称";
        if (orderDetail.getAudioInfos() != null && orderDetail.getAudioInfos().size() > 0) {
            audioName = orderDetail.getAudioInfos().get(0).getAudiotitle();
        }

        // intent is non-null here, since orderDetail could only come from it. An explicit
        // trans_type extra wins; otherwise a machine order gives 0 and any other gives 1.
        if (intent.hasExtra("trans_type")) {
            transType = intent.getIntExtra("trans_type", 0);
        } else {
            transType = orderDetail.isMachine() ? 0 : 1;
        }

        binding.orderNumText.setText(transType == 0 ? ResourceUtils.getString(R.string.trans_tips1) : ResourceUtils.getString(R.string.trans_tips2));
        binding.audioTimeText.setText(orderDetail.getTotalAudioTime());
        binding.orderTypeText.setText(audioName);

        binding.payNowButton.setOnClickListener(this);
        binding.cardLayout.setOnClickListener(this);
        binding.couponLayout.setOnClickListener(this);
        binding.audioListLayout.setOnClickListener(this);
        binding.govoinceLayout.setOnClickListener(this);

        // Created before startQueries, which shows it.
        loadingDialog = ProgressDialogHelper.create(activityRef);

        if (orderDetail != null) {
            // The first refresh runs with quotas still null, so it shows the original price. The
            // invoice query is not counted in pendingRequests and completes independently.
            refreshPriceViews();
            startQueries();
            queryInvoice();
        } else {
            finish();
        }
        binding.settlementSwitch.setOnClickListener(this);

        // Alipay is preselected; pay() reads these icon selection states to choose the channel.
        binding.alipayIcon.setSelected(true);
        binding.alipayLayout.setOnClickListener(this);
        binding.wxpayLayout.setOnClickListener(this);
    }

    @Override
    protected void onCustomMessage(Message msg) {
        // refreshMsg arrives either from the 40 s fallback or after the replies, and both only
        // close the loading dialog.
        super.onCustomMessage(msg);
        switch (msg.what) {
            case refreshMsg:
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void initTitleBarState() {
        // The left title icon acts like the back button and asks before abandoning payment.
        titleBarState.setListener(new TitleBarListener() {

            @Override
            public void onLeftViewClick() {
                showGiveUpDialog();
            }

            @Override
            public void onRightViewClick() {
            }
        });
        // Binds the title bar state into the layout.
        binding.setOrderData(titleBarState);
        setTitle(getResources().getString(R.string.trans_settlement));
        setMoreVisible(true);
        setLeftIcon(R.drawable.head_ic_blue_return);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; payment types are 1 for Alipay and 2 for WeChat.
        switch (v.getId()) {
            case R.id.payNow:
                pay();
                break;

            case R.id.cardLL:
                openCard();
                break;

            case R.id.couponLL:
                openCoupon();
                break;

            case R.id.layout_paytype_alipay:
                setPayType(1);
                break;

            case R.id.layout_paytype_wechat:
                setPayType(2);
                break;

            case R.id.btn_settlement_switch:
                toggleInvoice();
                break;

            case R.id.layout_settlement_govoince:
                openInvoice();
                break;

            case R.id.auidioListLL:
                if (orderDetail != null) {
                    // The audio list screen receives the whole order so it can list its audio
                    // items.
                    Intent intent = new Intent(this, AudioListActivity.class);
                    intent.putExtra("orderDetail", orderDetail);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    private void openInvoice() {
        // Passes the current invoice, which may be null, under "voince", plus the amount to pay.
        // Request code 2 is matched in onActivityResult.
        Intent intent = new Intent(this, VoinceActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("voince", invoice);
        intent.putExtras(bd);
        intent.putExtra("money", payPrice);

        startActivityForResult(intent, 2);
    }

    private void setPayType(int payType) {
        // For 1 or 2 exactly one icon ends up selected; any other value clears both, and pay()
        // then keeps channel "3".
        binding.alipayIcon.setSelected(payType == 1);
        binding.wxpayIcon.setSelected(payType == 2);
    }

    private void toggleInvoice() {
        // Flips the switch and shows the invoice row only when it is on. refreshPriceViews uses
        // this to turn the switch off, and onActivityResult uses it when the invoice screen
        // returns without result 2.
        binding.settlementSwitch.setSelected(!binding.settlementSwitch.isSelected());
        boolean open = binding.settlementSwitch.isSelected();
        binding.govoinceLayout.setVisibility(open ? View.VISIBLE : View.GONE);
        // 若发票开关未开，点击开关，打开发票页面
        if (open)
            openInvoice();
    }

    private void openCoupon() {
        // Does nothing until the coupon query has returned a list, so taps before the 3009 reply
        // are ignored.
        if (couponList != null) {
            Intent intent = new Intent(this, TicketActivity.class);
            ListResponse coups = new ListResponse();
            coups.setList(couponList);
            ListResponse quota=new ListResponse();
            quota.setList(quotaList);
            // With no pricing yet, seeds it as original price with coupon amount "0.00" so the
            // ticket screen has a baseline; openCard does the same.
            if(quotas==null){
                quotas=new OrderPriceInfo();
                quotas.setPrice(orderDetail.getOriginalprice());
                quotas.setCouponprice("0.00");
            }
            intent.putExtra("quotas",quotas);
            intent.putExtra("orderId", orderDetail.getOrderid());
            intent.putExtra("originalPrice",orderDetail.getOriginalprice());
            intent.putExtra("coupList.", coups);
            intent.putExtra("quotaList", quota);
            intent.putExtra("ticketType", "2");
            // Shares request code 1000 with openCard; a 1001 result carries back the updated
            // quotas.
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Method 1 uses Gson's default field names; method 2 capitalises them, e.g. invoiceTitle
     * becomes InvoiceTitle; any other method yields "".
     */
    private String toJson2(Object obj, int method) {
        String result = "";

        if (method == 1) {
            Gson gson = new Gson();
            result = gson.toJson(obj);
        } else if (method == 2) {
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
            result = gson.toJson(obj);
        }

        return result;
    }

    private void refreshPriceViews() {
        if (orderDetail != null) {
            binding.setProduct(orderDetail);
        }
        // A blank original price is treated as "0.00".
        String originalPrice = orderDetail.getOriginalprice();
        if (StringUtils.isBlank(originalPrice)) originalPrice = "0.00";

        String shouldPay = originalPrice;
        String carePrice = "0.00";
        String couponPrice = "0.00";

        if (quotas != null) {
            shouldPay = quotas.getPrice();
            couponPrice = quotas.getCouponprice();
            // Care amount is what remains after the pay price and the coupon are taken from the
            // original. For example, 30.00 original, 20.00 to pay and 5.00 coupon gives 5.00 care.
            float carePrice0_f = Float.valueOf(originalPrice).floatValue()
                    - Float.valueOf(shouldPay).floatValue() - Float.valueOf(couponPrice).floatValue();
            carePrice = DateTimeUtil.formatDecimal2(carePrice0_f);
        }

        // Stored so openInvoice can pass the current amount to the invoice screen.
        payPrice = shouldPay;
        binding.shouldPayText.setText(getResources().getString(R.string.should_pay_money2, "" + shouldPay));
        String carePriceEx = getResources().getString(R.string.home_item_money, ""+carePrice);
        // Care and coupon amounts are each shown negated in two places.
        binding.careMoneyText.setText("-"+carePriceEx);
        binding.cardPriceText.setText("-"+carePriceEx);
        String couponPriceEx = getResources().getString(R.string.home_item_money, ""+couponPrice);
        binding.ticketPrice1Text.setText("-"+couponPriceEx);
        binding.ticketPrice2Text.setText("-"+couponPriceEx);


        try {
            float payAmountF = Float.parseFloat(shouldPay);
            // A pay amount that parses to zero, such as "0.00", marks the order free. That
            // disables the invoice switch, greys its label and hides the payment types. Any
            // refresh while the switch is on turns it off and hides the invoice row.
            free = payAmountF == 0.00f;
            binding.settlementSwitch.setEnabled(!free);
            if (binding.settlementSwitch.isSelected()) toggleInvoice();
            binding.invoiceNeededText.setTextColor(free?Color.parseColor("#666666"):Color.BLACK);
        } catch (NumberFormatException e) {
            // An unparseable amount leaves free as it was and keeps the switch usable.
            binding.settlementSwitch.setEnabled(true);
        }
        // INVISIBLE rather than GONE keeps the layout space when payment types are hidden.
        binding.paytypeLayout.setVisibility(free?View.INVISIBLE:View.VISIBLE);
    }

    private void openCard() {
        // Opens the care card picker with the current pricing, order id and original price; its
        // result also comes back under request code 1000.
        Intent intent = new Intent(this, CardActivity.class);
        if(quotas==null){
            quotas=new OrderPriceInfo();
            quotas.setPrice(orderDetail.getOriginalprice());
            quotas.setCouponprice("0.00");
        }
        intent.putExtra("quotas",quotas);
        intent.putExtra("orderId", orderDetail.getOrderid());
        intent.putExtra("originalPrice",orderDetail.getOriginalprice());
        intent.putExtra("cardType", "2");
        startActivityForResult(intent, 1000);
    }

    private void startQueries() {
        if (orderDetail != null) {
            // Reset to 0 before anything is sent. With a blank order id or no network nothing is
            // sent, so onQueriesDone never runs and the coupon rows keep their layout state.
            pendingRequests = 0;
            if (StringUtils.isBlank(orderDetail.getOrderid())) {
                ToastUtil.showToast(
                        getString(R.string.order_empty),
                        Toast.LENGTH_SHORT).show();
            } else if (NetworkUtils.isNetworkAvailable()) {
                if (loadingDialog != null)
                    loadingDialog.show();

                queryQuotas(orderDetail.getOrderid());
                queryCoupons( orderDetail.getOrderid());

                // Fallback dismissal in case one of the replies never arrives.
                handler.sendEmptyMessageDelayed(refreshMsg, 40000);
            } else {
                ToastUtil.showToast(
                        getString(R.string.net_error),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    private void queryQuotas(String orderId) {
        // Both put calls use plain string values, so the catch only logs. The counter is raised
        // before sending so the reply's decrement balances it.
        if (StringUtils.isBlank(orderId)) {
            ToastUtil.showToast(getString(R.string.order_empty),Toast.LENGTH_SHORT).show();
        } else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("orderId", orderId);
            } catch (JSONException e) {
                Logger.d(tag, e.getMessage());
            }
            pendingRequests++;
            doRequest(3008, false, obj.toString());
        }
    }

    /**
     * Fetches saved invoice data for the order; the reply is handled in the 3005 branch and does
     * not touch pendingRequests.
     */
    private void queryInvoice() {
        String orderid = orderDetail.getOrderid();
        if (StringUtils.isBlank(orderid)) {
            ToastUtil.showToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("orderId", orderid);
            } catch (JSONException e) {
                Logger.d(tag, e.getMessage());
            }
            doRequest(3005, false, obj.toString());
        }
    }

    /**
     * Same body as queryQuotas; the reply is handled in the 3009 branch.
     */
    private void queryCoupons(String orderId) {
        if (StringUtils.isBlank(orderId)) {
            ToastUtil.showToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("orderId", orderId);
            } catch (JSONException e) {
                Logger.d(tag, e.getMessage());
            }
            pendingRequests++;
            doRequest(3009, false, obj.toString());
        }
    }

    /**
     * Sends every available quota as quotaId (as a string) and quotaType. The coupon loop takes
     * couponList.get(0) and breaks after one pass, so at most the first coupon is sent. Keys for
     * empty lists are left out, and the 3003 reply becomes the new pricing.
     */
    private void applyQuotas(String orderId) {
        if (StringUtils.isBlank(orderId))
            return;

        JSONObject obj = new JSONObject();
        try {
            obj.put("orderId", orderId);

            if (!CollectionUtil.isListEmpty(quotaList)) {
                JSONArray quotaArray = new JSONArray();
                for (QuotaEntity q : quotaList) {
                    JSONObject quotaObj = new JSONObject();
                    quotaObj.put("quotaId", "" + q.getQuotaId());
                    quotaObj.put("quotaType", q.getQuotaType());
                    quotaArray.put(quotaObj);
                }
                obj.putOpt("quotas", quotaArray);
            }

            if (!CollectionUtil.isListEmpty(couponList)) {
                JSONArray couponArray = new JSONArray();
                for (CouponEntity c : couponList) {
                    c = couponList.get(0);
                    JSONObject couponObj = new JSONObject();
                    couponObj.put("couponId", "" + c.getId());
                    couponArray.put(couponObj);
                    break;
                }
                obj.putOpt("coupons", couponArray);
            }
        } catch (JSONException e) {
            Logger.d(tag, e.getMessage());
        }
        pendingRequests++;
        doRequest(3003, false, obj.toString());
    }

    private void pay() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderId", orderDetail.getOrderid());
            obj.put("name", orderDetail.getOrdername());
            // Channel "3" is the default and stays when the order is free or Alipay is selected.
            // WeChat switches it to "4", but only if DripPay reports WeChat support; otherwise a
            // toast is shown and no request is sent.
            obj.put("channel", "3");
            if (!free && binding.alipayIcon.isSelected()) {
                obj.put("channel", "3");
            } else if (!free && binding.wxpayIcon.isSelected()) {
                obj.put("channel", "4");
                if (!DripPay.isSupportWXPay(this)) {
                    ToastUtil.showToast(getResources().getString(R.string.pay_wechat_error),Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The invoice goes as a JSON string made with default Gson names, and only when the
            // switch is on.
            if (invoice != null && binding.settlementSwitch.isSelected()) {
                obj.put("invoice", toJson2(invoice, 1));
            }

            // Quotas and coupons sent here are the chosen ones held in quotas, from the apply
            // reply or the card and ticket screens, not the raw available lists.
            if(quotas!=null&& !CollectionUtil.isListEmpty(quotas.getQuotaEntities())){
                JSONArray quotaArray = new JSONArray();
                List<QuotaEntity> quotas1 = quotas.getQuotaEntities();
                for (int i = 0, count = quotas1.size(); i < count; i++) {
                    QuotaEntity q = quotas1.get(i);
                    JSONObject quotaObj = new JSONObject();
                    quotaObj.put("quotaId", "" + q.getQuotaId());
                    quotaObj.put("quotaType", q.getQuotaType());
                    quotaArray.put(quotaObj);
                }
                obj.put("quotas", quotaArray);
            }
            if(quotas!=null&& !CollectionUtil.isListEmpty(quotas.getCouponEntities())){
                JSONArray couponArray = new JSONArray();
                List<CouponEntity> coupons=quotas.getCouponEntities();
                for (int i = 0, count = coupons.size(); i < count; i++) {
                    CouponEntity q = coupons.get(i);
                    JSONObject couponObj =new JSONObject();
                    couponObj.put("couponId", "" + q.getId());
                    couponArray.put(couponObj);
                }
                obj.put("coupons", couponArray);
            }
        } catch (JSONException e) {
            Logger.d(tag, e.getMessage());
        }
        // Unlike the query calls, this passes true as the second argument.
        doRequest(3006, true, obj.toString());
    }

    /**
     * Acts only when both query replies have come back. The coupon rows show only if coupons
     * exist. With nothing to apply, the loading dialog closes after 50 ms; otherwise the apply
     * request is sent and its reply closes the dialog.
     */
    private synchronized void onQueriesDone() {
        if (pendingRequests == 0) {
            if (CollectionUtil.isListEmpty(couponList)) {
                binding.couponLine.setVisibility(View.GONE);
                binding.couponLayout.setVisibility(View.GONE);
                binding.couponLayout2.setVisibility(View.GONE);
            } else {
                binding.couponLine.setVisibility(View.VISIBLE);
                binding.couponLayout.setVisibility(View.VISIBLE);
                binding.couponLayout2.setVisibility(View.VISIBLE);
            }
            if (CollectionUtil.isListEmpty(quotaList) && CollectionUtil.isListEmpty(couponList)) {
                if (loadingDialog != null) {
                    handler.sendEmptyMessageDelayed(refreshMsg, 50);
                }
            } else {
                if (orderDetail != null) {
                    applyQuotas(orderDetail.getOrderid());
                }
            }
        }
    }

    @Override
    public void onOperationResult(int operationId, TaskResult result, int requestid) {

        // Non-BaseResponse2 results leave task empty, so every "000000" success branch below is
        // skipped for them.
        String task = "";
        if (result != null && result instanceof BaseResponse2) {
            task = (((BaseResponse2) result).getRetCode());
        }

        switch (requestid) {
            case 3009: {
                // The counter drops even on failure so onQueriesDone can still finish the loading
                // state.
                --pendingRequests;
                if ("000000".equals(task)) {
                    if (result instanceof ListResponse) {
                        couponList = (List<CouponEntity>) ((ListResponse) result).getList();
                    }
                }
                onQueriesDone();
                break;
            }

            case 3008: {
                --pendingRequests;
                if ("000000".equals(task)) {
                    if (result instanceof ListResponse) {
                        quotaList = (List<QuotaEntity>) ((ListResponse) result).getList();
                    }
                }
                onQueriesDone();
                break;
            }

            case 3003: {
                // A successful apply replaces the pricing and refreshes the views; the loading
                // dialog is closed whether or not it succeeded.
                if ("000000".equals(task)) {
                    if (result instanceof OrderPriceInfo) {
                        quotas = (OrderPriceInfo) result;
                        refreshPriceViews();
                        quotaApplied = true;
                    }
                }
                if (loadingDialog != null)
                    handler.sendEmptyMessageDelayed(refreshMsg, 50);
                break;
            }

            case 3006: {
                if ("000000".equals(task) && result instanceof PayInfo) {
                    PayInfo payInfo = (PayInfo) result;
                    String payCode = payInfo.getPaycode();
                    // "300009" means nothing needs charging, so the success page opens directly
                    // with paytype 2; "300008" starts the DripPay flow. Other pay codes do
                    // nothing.
                    if ("300009".equals(payCode)) {
                        Intent openFreeActivity = new Intent(SettlementActivity.this, PaySuccessActivity.class);
                        openFreeActivity.putExtra("orderId", orderDetail.getOrderid());
                        openFreeActivity.putExtra("paytype", 2);
                        startActivity(openFreeActivity);
                        finish();
                    } else if ("300008".equals(payCode)) {
                        SettlementActivity.this.startPayment(payInfo);
                    }
                } else if ("200001".equalsIgnoreCase(task)) {
                    // Code 200001 shows a dialog whose confirm returns to the main screen. Code
                    // 200004 goes to the order list. Code 400002 shows a dialog without leaving.
                    // Any other failure shows a toast and goes to the order list.
                    showDialogAndExit(R.string.order_not_exit);
                } else if ("200004".equalsIgnoreCase(task)) {
                    ToastUtil.showToast(
                            getString(R.string.order_execption),
                            Toast.LENGTH_LONG).show();

                    ToastUtil.showToast(
                            getString(R.string.order_execption),
                            Toast.LENGTH_LONG).show();
                    ActivityNavigator.startMyOrder(SettlementActivity.this, null);
                    finish();
                } else if ("400002".equalsIgnoreCase(task)
                        || "200001".equalsIgnoreCase(task)) {
                    showMessageDialog(R.string.order_not_exit);
                } else {
                    ToastUtil.showToast(
                            getString(R.string.pay_execption),
                            Toast.LENGTH_LONG).show();
                    ActivityNavigator.startMyOrder(SettlementActivity.this, null);
                    finish();
                }
                break;
            }

            case 3005: {
                if ("000000".equals(task)) {
                    if (result instanceof InvoiceInfo) {
                        // Stores the invoice and updates its title label; the switch state is left
                        // as it is.
                        invoice = (InvoiceInfo) result;
                        refreshInvoiceTitle();
                    }
                }
                break;
            }

            case -111: {
                // For request id -111 the loading dialog is closed, and the screen closes unless
                // pricing has already been applied.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (!quotaApplied)
                    finish();
                break;
            }

            default: {

                break;
            }
        }

    }

    private void refreshInvoiceTitle() {
        // With no title the label is cleared. An empty selecttype falls back to the taxpayer
        // number: present means "企业", absent means "个人". Otherwise "1" gives "企业" and any other
        // value, including null, gives "个人".
        if (invoice != null && invoice.getInvoiceTitle() != null
                && invoice.getInvoiceTitle().length() != 0) {
            //根据选择状态来设置
            if ("".equals(invoice.getSelecttype())) {
                //如果为空，根据纳税人识别号判断
                if (!StringUtils.isBlank(invoice.getTaxpayerRegNum())) {
                    binding.invoiceTitleText.setText("企业");
                } else {
                    binding.invoiceTitleText.setText("个人");
                }
            } else {
                binding.invoiceTitleText.setText("1".equals(invoice.getSelecttype()) ? "企业" : "个人");
            }
        } else {
            binding.invoiceTitleText.setText("");
        }

    }

    private void showGiveUpDialog() {
        // onConfirm does nothing, so the user stays on this screen. onCancel leaves:
        // backActivityType 2 or 3 just closes it, any other value opens the order list first.
        new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                if (ElsaviaTjApplication.backActivityType == 2) {
                    SettlementActivity.this.finish();
                } else if (ElsaviaTjApplication.backActivityType == 3) {
                    SettlementActivity.this.finish();
                } else {
                    ActivityNavigator.startMyOrder(SettlementActivity.this, null);
                    SettlementActivity.this.finish();
                }
            }
        }).show(getString(R.string.give_up_pay), getString(R.string.continue_pay_tip),

                getString(R.string.settle_dialog_give_up),
                getString(R.string.continue_pay));
    }


    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always asks first.
        showGiveUpDialog();
    }

    /**
     * Confirm leads back to the main screen and closes this one.
     */
    private void showDialogAndExit(int msgId) {
        MessageDialog dialog = new MessageDialog(
                activityRef);
        dialog.showMessage(msgId, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.startMain(SettlementActivity.this, null);
                finish();
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * Confirm opens the order list but, unlike showDialogAndExit, does not close this screen.
     */
    private void showMessageDialog(int msgId) {
        MessageDialog dialog = new MessageDialog(
                activityRef);
        dialog.showMessage(msgId, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.startMyOrder(SettlementActivity.this, null);
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * Set by refreshPriceViews and read by pay() and the payment type visibility; it is false
     * until the first parseable price.
     */
    boolean free;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 1001 result from the card or ticket screen replaces the pricing; any other result
        // keeps it.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data != null && data.hasExtra("quotas")) {
                quotas= (OrderPriceInfo) data.getSerializableExtra("quotas");
                refreshPriceViews();
            }
        }
        if (requestCode == 2) {
            // Result 2 takes a returned invoice when present. Any other result toggles the switch,
            // which turns it back off after it was opened via toggleInvoice. The title label is
            // refreshed in both cases.
            if (resultCode == 2) {
                if (data != null && data.getSerializableExtra("voince") != null) {
                    invoice = (InvoiceInfo) data.getSerializableExtra("voince");
                }
            } else {
                if (invoice == null) {
                }
                toggleInvoice();
            }
            refreshInvoiceTitle();
        }
    }

    /**
     * Success opens the success page with paytype 2. Cancel and error both open the failure page
     * with order id, name and the stored payInfo so payment can be retried from there. Each path
     * closes this screen.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onSuccess(Charge charge) {
            // 支付成功
            Logger.info("====", "pay onSuccess");
            Intent openSuccessActivity = new Intent(SettlementActivity.this, PaySuccessActivity.class);
            openSuccessActivity.putExtra("orderId", orderDetail.getOrderid());
            openSuccessActivity.putExtra("paytype", 2);
            startActivity(openSuccessActivity);
            finish();
        }

        @Override
        public void onCancel(Charge charge) {

            // 支付取消，跳转失败页
             Log.e(tag, "cancel pay");
            Intent openFailActivity = new Intent(SettlementActivity.this, PayFailActivity.class);
            openFailActivity.putExtra("orderId", orderDetail.getOrderid());
            openFailActivity.putExtra("name", orderDetail.getOrdername());
            Bundle b = new Bundle();
            b.putSerializable("payinfo", payInfo);
            openFailActivity.putExtras(b);
            startActivity(openFailActivity);
            finish();
        }

        @Override
        public void onError(Charge charge, String errorMsg) {

            // 支付出错

            Logger.info("====", "pay onError");
            Intent openFailActivity = new Intent(SettlementActivity.this, PayFailActivity.class);
            openFailActivity.putExtra("orderId", orderDetail.getOrderid());
            openFailActivity.putExtra("name", orderDetail.getOrdername());
            Bundle b = new Bundle();
            b.putSerializable("payinfo", payInfo);
            openFailActivity.putExtras(b);
            startActivity(openFailActivity);
            finish();
        }
    };

    /**
     * payInfo is stored before the SDK call so the callbacks can forward it. Charge.from2 builds
     * the charge from the server's pay string. A PayException hides the loading view and shows a
     * toast, leaving the user on this screen.
     */
    private void startPayment(PayInfo payInfo) {
        try {
            loadingView.show();
            this.payInfo = payInfo;
            DripPay.createPayment(SettlementActivity.this, Charge.from2(payInfo.getPayinfo()), payCallback);
        } catch (PayException e) {
            loadingView.dismiss();
            Logger.d(tag, "", e);
            ToastUtil.showToast(
                    getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT)
                    .show();
        }
    }


}

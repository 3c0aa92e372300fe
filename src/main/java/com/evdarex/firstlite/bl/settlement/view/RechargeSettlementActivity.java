/*
 * Settles a recharge order: it reads an OrderDetail from the launching intent, shows the payable
 * price and discount, and submits payment. Price state lives in quotas, which can be replaced by a
 * 3003 reply, by a CardActivity result or, after a 3008 reply with no entries, by an
 * OrderPriceInfo built from the order's paymoney. Every network reply arrives in
 * onOperationResult, keyed by failCode. The 3006 payment reply moves on to PaySuccessActivity or
 * PayTypeActivity depending on the pay code. Back and the title bar's left icon both open the same
 * give-up confirmation.
 */
package com.evdarex.firstlite.bl.settlement.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.card.view.CardActivity;
import com.evdarex.firstlite.bl.order.view.AudioListActivity;
import com.evdarex.firstlite.databinding.ActivityRechargeSettlementBinding;
import com.evdarex.firstlite.customui.titlebar.TitleBarListener;
import com.evdarex.firstlite.data.bean.OrderPriceInfo;
import com.evdarex.firstlite.data.bean.QuotaEntity;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.ListResponse;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.PayInfo;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.MessageDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单结算
 */
public class RechargeSettlementActivity extends BaseActivity implements View.OnClickListener {
    private ActivityRechargeSettlementBinding binding = null;
    private final String TAG = "SettlementActivity";
    /**
     * Current price and quota selection; while null, refreshPriceView falls back to the order's
     * paymoney with a "0.00" discount.
     */
    private OrderPriceInfo quotas;
    private OrderDetail orderDetail = null;
    /**
     * Becomes true only after a 3003 reply with retCode "000000" has been applied; the -111 branch
     * closes the screen only while it is still false.
     */
    private boolean hasLoadedQuotas = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recharge_settlement);
        initTitleBarState();
        Intent intent = getIntent();
        // orderDetail stays null when the extra is absent.
        if (intent != null && intent.hasExtra("orderDetail")) {
            orderDetail = (OrderDetail) intent.getSerializableExtra("orderDetail");
        }
        // payNow is the only view given this listener here.
        binding.payNow.setOnClickListener(this);
    }

    private void initTitleBarState() {
        // The left title-bar icon opens the same give-up confirmation as the back key, so leaving
        // always needs a confirmation.
        titleBarState.setListener(new TitleBarListener() {
            @Override
            public void onLeftViewClick() {
                showGiveUpDialog();
            }

            @Override
            public void onRightViewClick() {
            }
        });
        binding.setItem(titleBarState);
        setTitle(getResources().getString(R.string.recharge_settlement));
        setLeftIcon(R.drawable.head_ic_blue_return);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.auidioListLL:
                //录音列表
                if (null != orderDetail) {
                    // No extras are passed to the audio list.
                    Intent intent = new Intent(this,AudioListActivity .class);
                    startActivity(intent);
                }
                break;
            case R.id.cardLL:
                // Launched for result with request code 1000, carrying the current quotas, the
                // order id and cardType "2"; onActivityResult reads the chosen quotas back.
                Intent intent = new Intent(this, CardActivity.class);
                intent.putExtra("quotas", quotas);
                intent.putExtra("orderId", orderDetail.getOrderid());
                intent.putExtra("cardType", "2");
                startActivityForResult(intent, 1000);
                break;
            case R.id.payNow:
                submitPayment();
                break;
        }
    }

    /**
     * Shows the amount to pay and the discount, computed as originalprice minus the quota price;
     * e.g. originalprice "100" and quota price "80" give formatDecimal2(20.0), shown with a "-"
     * prefix.
     */
    private void refreshPriceView() {
        String originPrice = "";
        if (orderDetail != null) {
        }
        originPrice = orderDetail.getPaymoney();
        //折扣价
        String price = originPrice;
        String discountPrice = "0.00";
        if (quotas != null) {
          price = quotas.getPrice();
          // Float.valueOf throws NumberFormatException if either string is not numeric.
          discountPrice = DateTimeUtil.formatDecimal2(Float.valueOf(orderDetail.getOriginalprice()) - Float.valueOf(price));
        }
        binding.shouldPay.setText(getResources().getString(R.string.should_pay_money, "" + price));
        String description = getResources().getString(R.string.home_item_money, "" + discountPrice);
        binding.cardPrice1.setText("-" + description);
    }

    /**
     * Builds {"orderId":..., "quotas":[{"quotaId":..., "quotaType":...}]} and sends it as request
     * 3003; its reply stores the returned price info and refreshes the view.
     */
    private void requestSettlement(String orderId, ArrayList<QuotaEntity> list) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            json.put("orderId", orderId);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                QuotaEntity entity = list.get(i);
                JSONObject subJson = new JSONObject();
                // Appending "" sends quotaId as a JSON string rather than a number.
                subJson.put("quotaId", entity.getQuotaId() + "");
                subJson.put("quotaType", entity.getQuotaType());
                array.put(subJson);
            }
            json.putOpt("quotas", array);
        } catch (JSONException e) {
            Logger.d("SettlementActivity", e.getMessage());
        }
        doRequest(3003, true, json.toString());
    }

    /**
     * Sends channel "3" as request 3006, adding the quotas array only when quotas and its entity
     * list are both non-null; otherwise the body holds the channel alone.
     */
    private void submitPayment() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("channel", "3");
            if (quotas != null && null != quotas.getQuotaEntities()) {
                ArrayList<QuotaEntity> list = quotas.getQuotaEntities();
                JSONArray array = new JSONArray();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    QuotaEntity entity = list.get(i);
                    JSONObject subJson = new JSONObject();
                    subJson.put("quotaId", entity.getQuotaId() + "");
                    subJson.put("quotaType", entity.getQuotaType());
                    array.put(subJson);
                }
                obj.put("quotas", array);
            }
        } catch (JSONException e) {
            Logger.d("SettlementActivity", e.getMessage());
        }
        doRequest(3006, true, obj.toString());
    }

    @Override
    public void onOperationResult(int what, TaskResult result, int failCode) {
        // retCode stays empty for results that are not BaseResponse2, so none of the "000000"
        // checks below can match them.
        String retCode = "";
        if (result != null && result instanceof BaseResponse2) {
            retCode = ((BaseResponse2) result).getRetCode();
        }
        // failCode carries the request code, so each case handles the reply to one request.
        switch (failCode) {
            case -111:
                if (!hasLoadedQuotas){
                    finish();
                }
                break;
            case 3003:
                // Both the "000000" code and the OrderPriceInfo type are required before quotas is
                // replaced.
                if ("000000".equals(retCode) && result instanceof OrderPriceInfo) {
                    quotas = (OrderPriceInfo) result;
                    refreshPriceView();
                    hasLoadedQuotas = true;
                }
                break;

            case 3006:
                if ("000000".equals(retCode) && result instanceof PayInfo) {
                    PayInfo info = (PayInfo) result;
                    String payCode = info.getPaycode();
                    // "300009" opens the success screen with the order id; "300008" opens the
                    // pay-type screen with the order, the quotas and extra "1" set to "2"; both
                    // close this screen, and any other pay code leaves it open without feedback.
                    if ("300009".equals(payCode)) {
                        Intent intent = new Intent(activityRef.get(), PaySuccessActivity.class);
                        intent.putExtra("orderId", orderDetail.getOrderid());
                        startActivity(intent);
                        finish();
                    } else if ("300008".equals(payCode)) {
                        Intent intent = new Intent(activityRef.get(), PayTypeActivity.class);
                        intent.putExtra("orderDetail", orderDetail);
                        intent.putExtra("quotas",quotas);
                        intent.putExtra("1", "2");
                        startActivity(intent);
                        finish();
                    }
                } else if ("200001".equalsIgnoreCase(retCode)) {
                    showErrorDialog(R.string.order_not_exit);
                } else if ("200004".equalsIgnoreCase(retCode)) {
                    ActivityNavigator.startMain(this, null);
                } else {
                    ToastUtil.showToast(getString(R.string.pay_execption), Toast.LENGTH_LONG).show();
                }
                break;

            case 3008:
                if ("000000".equals(retCode) && result instanceof ListResponse) {
                    ListResponse resp = (ListResponse) result;
                    ArrayList<QuotaEntity> list = (ArrayList<QuotaEntity>) resp.getList();
                    // A null or empty quota list produces a local OrderPriceInfo priced at
                    // paymoney; otherwise the list is sent for settlement through
                    // requestSettlement.
                    if (list == null || list.size() <= 0) {
                        quotas = new OrderPriceInfo();
                        quotas.setPrice(orderDetail.getPaymoney());
                        refreshPriceView();
                    } else {
                        requestSettlement(orderDetail.getOrderid(), list);
                    }
                }

            default:
                break;
        }
    }

    /**
     * Confirming closes the screen; cancelling leaves it open.
     */
    private void showGiveUpDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show(getString(R.string.why_give_up), getString(R.string.settle_dialog_recharge), getString(R.string.settle_dialog_give_up));
    }

    /**
     * Confirming the error dialog returns to the main screen instead of this one.
     */
    private void showErrorDialog(int contentResId) {
        MessageDialog dialog = new MessageDialog(activityRef);
        dialog.show(contentResId, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.startMain(RechargeSettlementActivity.this, null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        showGiveUpDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // quotas is replaced and the view refreshed only for request 1000 with result code 1001
        // and a "quotas" extra; any other result keeps the current price.
        switch (requestCode) {
            case 1000:
                if (resultCode == 1001) {
                    if (data != null && data.hasExtra("quotas")) {
                        quotas = (OrderPriceInfo) data.getSerializableExtra("quotas");
                        refreshPriceView();
                    }
                }
                break;
            default:
                break;
        }

    }
}

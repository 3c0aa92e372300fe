/*
 * Lets the user confirm and submit payment for an order. onCreate reads orderDetail, the flag
 * under key "1", shouldPayTrans and, for flag "2", a serialized OrderPriceInfo. It then fills in
 * the order name and the amount to pay. payNowBtn calls submitPay with channel "3", which posts
 * orderId, name, channel and any quota and coupon ids through doRequest(3006). onOperationResult
 * switches on that same number and either opens PaySuccessActivity directly or hands the PayInfo
 * to DripPay with payCallback. The title-bar left icon and the back key both route through goBack,
 * which switches on ElsaviaTjApplication.backActivityType.
 */
package com.evdarex.firstlite.bl.settlement.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.callback.PayCallback;
import com.iflytek.drip.charge.Charge;
import com.iflytek.drip.exception.PayException;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.ElsaviaTjApplication;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.TitleBarListener;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.CouponEntity;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.OrderPriceInfo;
import com.evdarex.firstlite.data.bean.PayInfo;
import com.evdarex.firstlite.data.bean.QuotaEntity;
import com.evdarex.firstlite.databinding.ActivityPayTypeBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.ui.MessageDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;
import com.evdarex.firstlite.utils.ui.ConfirmDialog.ConfirmListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "PayTypeActivity";
    private OrderDetail orderDetail = null;
    /**
     * "1" shows orderDetail's paymoney. Any other value shows the quotas price or shouldPayAmount.
     * "2" also allows quotas to be read and changes goBack.
     */
    private String payTypeFlag = "";
    private ActivityPayTypeBinding binding = null;
    /**
     * Built in the constructor. Its methods read orderDetail and loadingView only when called, not
     * at construction.
     */
    private PayCallback payCallback;

    private String shouldPayAmount = "";
    /**
     * Set only when the flag is "2" and the extra exists. When it is null, submitPay sends no
     * quotas or coupons arrays.
     */
    private OrderPriceInfo quotas;

    public PayTypeActivity() {
        payCallback = new PayCallback() {
            @Override
            public void onSuccess(Charge charge) {
                Intent intent = new Intent();
                intent.putExtra("audio_list_in_type", 2);
                intent.putExtra("orderId", orderDetail.getOrderid());
                ActivityNavigator.startMyOrder(PayTypeActivity.this, intent);
                finish();
            }

            @Override
            public void onCancel(Charge charge) {
                loadingView.dismiss();
                Log.e(tag, "cancel pay");
            }

            @Override
            public void onError(Charge charge, String s) {
                loadingView.dismiss();
                ToastUtil.showToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onOperationResult(int taskId, TaskResult operation, int errorType) {
        String code = "";
        if(operation != null && operation instanceof BaseResponse2){
            code = ((BaseResponse2) operation).getRetCode();
        }
        switch (errorType) {
            case 3006:
                if ("000000".equals(code)
                        && operation instanceof PayInfo) {
                    PayInfo info = (PayInfo) operation;
                    String paycode = info.getPaycode();
                    if ("300009".equals(paycode)) {
                        Intent intent = new Intent(activityRef.get(), PaySuccessActivity.class);
                        intent.putExtra("orderId", orderDetail.getOrderid());
                        startActivity(intent);
                        finish();
                    } else if ("300008".equals(paycode)) {
                        try {
                            loadingView.show();
                            Charge charge = Charge.from2(info.getPayinfo());
                            DripPay.createPayment(PayTypeActivity.this, charge, payCallback);
                        } catch (PayException e) {
                            loadingView.dismiss();
                            Logger.d(tag, "", e);
                            ToastUtil.showToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {//提交支付失败
                    if ("200001".equalsIgnoreCase(code)) {
                        showOrderNotExist(R.string.order_not_exit);
                    } else if ("200004".equalsIgnoreCase(code)) {
                        ActivityNavigator.startMain(this, null);
                    } else {
                        ToastUtil.showToast(getString(R.string.pay_execption), Toast.LENGTH_LONG).show();
                    }
                }

                break;
        }
    }

    private void showOrderNotExist(int messageResId) {
        // Confirm opens the main screen. Cancel only closes the dialog and leaves this screen
        // open.
        new MessageDialog(activityRef).show(messageResId, new ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.startMain(PayTypeActivity.this, null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_type);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("orderDetail")) {
                orderDetail = (OrderDetail) intent.getSerializableExtra("orderDetail");
            }
            // payTypeFlag must be read before the quotas check below, because quotas is loaded
            // only for flag "2".
            if (intent.hasExtra("1")) {
                payTypeFlag = intent.getStringExtra("1");
            }
            if (intent.hasExtra("shouldPayTrans")) {
                shouldPayAmount = intent.getStringExtra("shouldPayTrans");
            }
            if ("2".equals(payTypeFlag) && intent.hasExtra("quotas")) {
                quotas = (OrderPriceInfo) intent.getSerializableExtra("quotas");
            }
        }
        initTitleBarState();
        if (orderDetail != null) {
            binding.orderNum.setText(orderDetail.getOrdername());
        }
        if ("1".equals(payTypeFlag)) {
            // Flag "1" needs the orderDetail extra, because the amount is read from it without a
            // null check.
            binding.shouldPayTxt.setText(getResources().getString(R.string.should_pay_money2, orderDetail.getPaymoney()));
        } else {
            // quotas null gives "", and a blank price falls back to shouldPayAmount. With quotas
            // price "12.00", "12.00" is shown whatever shouldPayAmount holds.
            String principal = quotas == null ? "" : quotas.getPrice();
            principal = StringUtils.isBlank(principal) ? shouldPayAmount : principal;
            binding.shouldPayTxt.setText(getResources().getString(R.string.should_pay_money2, principal));
        }
        // The box starts checked, so payNowBtn starts enabled. onClick keeps the two in step.
        binding.checked.setChecked(true);
        binding.checkedLL.setOnClickListener(this);
        binding.payNowBtn.setOnClickListener(this);
    }

    /**
     * The body looks like {"orderId":…, "name":…, "channel":"3",
     * "quotas":[{"quotaId":"7","quotaType":…}], "coupons":[{"couponId":"5"}]}. Each array is added
     * only when its list is non-empty.
     */
    private void submitPay(String payType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderDetail.getOrderid());
            jsonObject.put("name", orderDetail.getOrdername());
            jsonObject.put("channel", payType);
            if (quotas != null && !CollectionUtil.isListEmpty(quotas.getQuotaEntities())) {
                JSONArray quotaArray = new JSONArray();
                ArrayList<QuotaEntity> feeList = quotas.getQuotaEntities();
                int feeSize = feeList.size();
                for (int feeIndex = 0; feeIndex < feeSize; feeIndex++) {
                    QuotaEntity entity = feeList.get(feeIndex);
                    JSONObject object = new JSONObject();
                    // The "" + prefix sends quotaId as a string whatever getQuotaId returns.
                    // couponId below is handled the same way.
                    object.put("quotaId", "" + entity.getQuotaId());
                    object.put("quotaType", entity.getQuotaType());
                    quotaArray.put(object);
                }
                jsonObject.put("quotas", quotaArray);
            }

            if (quotas != null && !CollectionUtil.isListEmpty(quotas.getCouponEntities())) {
                JSONArray couponArray = new JSONArray();
                ArrayList<CouponEntity> feeList = quotas.getCouponEntities();
                int feeSize = feeList.size();
                for (int feeIndex = 0; feeIndex < feeSize; feeIndex++) {
                    CouponEntity entity = feeList.get(feeIndex);
                    JSONObject object = new JSONObject();
                    object.put("couponId", "" + entity.getId());
                    couponArray.put(object);
                }
                jsonObject.put("coupons", couponArray);
            }


        } catch (JSONException e) {
            // A JSONException is only logged, and the partly filled body is still sent.
            Logger.d(tag, e.getMessage());
        }
        doRequest(3006, true, jsonObject.toString());

    }

    private void initTitleBarState() {
        titleBarState.setListener(new TitleBarListener() {
            @Override
            public void onLeftViewClick() {
                goBack();
            }

            @Override
            public void onRightViewClick() {

            }
        });
        binding.setPayItem(titleBarState);
        setTitle(getResources().getString(R.string.order_pay));
        setLeftIcon(R.drawable.head_ic_blue_return);
        setMoreVisible(true);
    }

    /**
     * 重写物理返回键
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * With backActivityType 2, the order detail opens only for flag "2". With 3, the screen just
     * finishes. Any other value opens the order list with audio_list_in_type 0 and the order id,
     * which requires orderDetail. Every path finishes.
     */
    private void goBack() {
        if (2 == ElsaviaTjApplication.backActivityType) {
            if ("2".equals(payTypeFlag))
                ActivityNavigator.startOrderDetail(this, null);
        } else if (3 != ElsaviaTjApplication.backActivityType) {
            Intent intent = new Intent();
            intent.putExtra("audio_list_in_type", 0);
            intent.putExtra("orderId", orderDetail.getOrderid());
            ActivityNavigator.startMyOrder(this, intent);
        }
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkedLL:
                // Toggling the box also sets payNowBtn enabled to match it, so payment can only be
                // submitted while the box is checked.
                binding.checked.setChecked(!binding.checked.isChecked());
                binding.payNowBtn.setEnabled(binding.checked.isChecked());
                break;
            case R.id.payNowBtn:
                // This screen always submits channel "3".
                submitPay("3");
                break;
        }
    }
}

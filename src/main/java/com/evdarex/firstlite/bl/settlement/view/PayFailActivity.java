/*
 * Shows the pay-failed screen for one order and lets the user retry the payment or open the order.
 * onCreate inflates the binding, wires the title bar and the two buttons, then reads orderId, name
 * and an optional serialized PayInfo from the Intent. Retry opens PayTypeFragment. Its choice
 * builds a JSON body with orderId, name and channel and sends it with doRequest(3006).
 * onOperationResult switches on that same number and hands a matching PayInfo to retryPay, which
 * starts DripPay with payCallback. retryBtn is disabled on tap and re-enabled by the dialog, by
 * the result handler and by every payCallback branch.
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
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.order.view.OrderDetailExActivity;
import com.evdarex.firstlite.customui.titlebar.TitleBarListener;
import com.evdarex.firstlite.databinding.ActivityPayFailBinding;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.PayInfo;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.MessageDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;
import com.evdarex.firstlite.utils.ui.ConfirmDialog.ConfirmListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付失败页面
 */

public class PayFailActivity extends BaseActivity implements View.OnClickListener {
    private ActivityPayFailBinding binding;
    /**
     * The empty default means goToOrderDetail does nothing when the Intent carried no orderId
     * extra.
     */
    private String orderId = "";
    /**
     * Comes from the Intent, but the PayInfo from the 3006 result overwrites it before retryPay
     * reads it.
     */
    private PayInfo payInfo;
    private String orderName = "";
    /**
     * Created once on first retry and then reused, so the selection listener is attached only
     * once.
     */
    private PayTypeFragment payTypeFragment;

    /**
     * code stays "" unless the result is a BaseResponse2, and "" matches none of the branches, so
     * such results end in the create_fail toast. Only errorType 3006 is handled, and it re-enables
     * retryBtn first. Success needs code "000000" and a PayInfo. Paycode 300008 stores it and
     * calls retryPay. Any other paycode shows pay_execption and finishes the screen.
     */
    @Override
    public void onOperationResult(int taskId, TaskResult operation, int errorType) {
        String code = "";
        if (operation != null && operation instanceof BaseResponse2) {
            code = ((BaseResponse2) operation).getRetCode();
        }
        switch (errorType) {
            case 3006:
                binding.retryBtn.setEnabled(true);
                if ("000000".equals(code) && operation instanceof PayInfo) {
                    PayInfo info = (PayInfo) operation;
                    if ("300008".equals(info.getPaycode())) {
                        payInfo = info;
                        retryPay();
                    } else {
                        ToastUtil.showToast(getString(R.string.pay_execption), 1).show();
                        finish();
                    }
                } else if ("200001".equalsIgnoreCase(code)) {
                    showMessageDialog(R.string.order_not_exit);
                } else if ("200004".equalsIgnoreCase(code)) {
                    ActivityNavigator.startMain(this, null);
                } else {
                    ToastUtil.showToast(getString(R.string.create_fail), 1).show();
                    return;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTitleBarState must run before bindClickListeners, because it assigns binding and
        // bindClickListeners dereferences binding.
        super.onCreate(savedInstanceState);
        initTitleBarState();
        bindClickListeners();
        readIntentExtras();
    }

    private void initTitleBarState() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_fail);
        initTitleBar();
    }

    /**
     * Both the title-bar left icon and the hardware back key leave through
     * ActivityNavigator.startMyOrder and then finish.
     */
    private void initTitleBar() {
        titleBarState.setListener(new TitleBarListener() {
            @Override
            public void onLeftViewClick() {
                ActivityNavigator.startMyOrder(PayFailActivity.this, null);
                finish();
            }

            @Override
            public void onRightViewClick() {

            }
        });
        binding.setPayItem(titleBarState);
        setTitle(getResources().getString(R.string.pay_result));
        setLeftIcon(R.drawable.head_ic_blue_return);
        setMoreVisible(true);
    }

    private void bindClickListeners() {
        binding.sureBtn.setOnClickListener(this);
        binding.retryBtn.setOnClickListener(this);
    }

    /**
     * name and payinfo are read only when the orderId extra exists. A null payinfo extra leaves
     * payInfo unchanged.
     */
    private void readIntentExtras() {
        if (getIntent() != null && getIntent().hasExtra("orderId")) {
            orderId = getIntent().getStringExtra("orderId");
            orderName = getIntent().getStringExtra("name");
            if (getIntent().getSerializableExtra("payinfo") != null) {
                payInfo = (PayInfo) getIntent().getSerializableExtra("payinfo");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sureBtn:
                goToOrderDetail();
                break;
            case R.id.retryBtn:
                // Disabling the button before the sheet opens blocks a second tap from stacking
                // another dialog. showPayTypeDialog re-enables it right after showing.
                binding.retryBtn.setEnabled(false);
                showPayTypeDialog();
                break;
        }
    }
    /**
     * 重写物理返回键
     */
    @Override
    public void onBackPressed() {
        ActivityNavigator.startMyOrder(this, null);
        finish();
    }

    private void showMessageDialog(int messageResId) {
        new MessageDialog(activityRef).show(messageResId, new ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.startMain(PayFailActivity.this, null);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Type 0 keeps channel "3". Type 1 first checks DripPay.isSupportWXPay. If that returns false,
     * it shows pay_wechat_error and returns without sending any request. Otherwise it sets channel
     * "4". A JSONException shows a toast, but the request is still sent with whatever fields were
     * put before the failure.
     */
    private void showPayTypeDialog() {
        if (payTypeFragment == null) {
            payTypeFragment = new PayTypeFragment(activityRef.get());
            payTypeFragment.setListener(new PayTypeFragment.PayTypeListener() {
                @Override
                public void onPayTypeSelected(int type) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("orderId", orderId);
                        jsonObject.put("name", orderName);
                        jsonObject.put("channel", "3");
                        switch (type) {
                            case 0:

                                break;
                            case 1:
                                jsonObject.put("channel", "3");
                                if (!DripPay.isSupportWXPay(activityRef.get())) {
                                    ToastUtil.showToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    jsonObject.put("channel", "4");
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("支付信息获取失败!请重新操作", Toast.LENGTH_SHORT).show();
                    }

                    doRequest(3006, true, jsonObject.toString());
                }
            });
        }
        payTypeFragment.show(getSupportFragmentManager(), "type");
        // The button is enabled again as soon as the sheet is shown, not when a choice is made.
        binding.retryBtn.setEnabled(true);
    }


    /**
     * Every branch re-enables retryBtn. On success it opens PaySuccessActivity with only orderId
     * and finishes this screen. On cancel it only logs. On error it shows pay_error.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onSuccess(Charge charge) {
            binding.retryBtn.setEnabled(true);
            Intent intent = new Intent(PayFailActivity.this, PaySuccessActivity.class);

            intent.putExtra("orderId", orderId);

            PayFailActivity.this.startActivity(intent);
            PayFailActivity.this.finish();
        }

        @Override
        public void onCancel(Charge charge) {
            binding.retryBtn.setEnabled(true);
            Log.e("fail retry", "cancel pay");
        }

        @Override
        public void onError(Charge charge, String s) {
            binding.retryBtn.setEnabled(true);
            ToastUtil.showToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Charge.from2 parses the payinfo string of the stored PayInfo. A PayException is logged and
     * shows pay_error. The finally block dismisses the loading view and re-enables retryBtn as
     * soon as createPayment returns, while the payment outcome arrives later through payCallback.
     */
    private void retryPay() {
        try {
            loadingView.show();
            Charge charge = Charge.from2(payInfo.getPayinfo());
            DripPay.createPayment(PayFailActivity.this, charge, payCallback);
        } catch (PayException e) {
            Logger.d("retry", "", e);
            ToastUtil.showToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        } finally {
            loadingView.dismiss();
            binding.retryBtn.setEnabled(true);
        }
    }

    private void goToOrderDetail() {
        // Repeated fast taps are ignored by isFastDoubleClick.
        if (isFastDoubleClick())
            return;

        // An empty orderId makes the tap do nothing, and this screen stays open.
        if (orderId.length() != 0) {
            Intent intent = new Intent(this, OrderDetailExActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
            finish();
        }
    }

}

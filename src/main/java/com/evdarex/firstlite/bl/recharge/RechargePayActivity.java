/*
 * Chains three requests through doRequest, each reply arriving in onOperationResult keyed by its
 * request code. 44006 fills the product card at start, and the pay button sends 44003. A
 * successful 44003 sends 44004, and a successful 44004 passes its trade info to DripPay. The two
 * selection images act as a radio pair and are the only record of the chosen channel, read when
 * 44003 succeeds.
 */
package com.evdarex.firstlite.bl.recharge;

import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.CardItem;
import com.evdarex.firstlite.data.bean.CreateOrderResult;
import com.evdarex.firstlite.data.bean.MessageList;
import com.evdarex.firstlite.data.bean.PayOrderInfo;
import com.evdarex.firstlite.databinding.ActivityRechargePayBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ToastUtil;
import com.iflytek.drip.DripPay;
import com.iflytek.drip.callback.PayCallback;
import com.iflytek.drip.charge.Charge;
import com.iflytek.drip.exception.PayException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购卡支付: the product with the extras "productId" and "couponId" (looked up in the cards on sale,
 * 44006), Alipay ("3") or WeChat ("4"); paying creates a store order (44003), asks for its charge
 * (44004, body "<storeOrderId>-<channel>") and hands that to drip. Paid: result RESULT_OK and closes.
 */
public class RechargePayActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "RechargePayActivity";
    private ActivityRechargePayBinding binding;
    /**
     * Stays "" when the extra is absent; it then matches only a card whose product id is also "",
     * and the order body carries "".
     */
    private String productId = "";
    private String couponId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rechargepay);
        binding.setItem(titleBarState);
        setTitle(getString(R.string.card_pay));
        setLeftIcon(R.drawable.head_ic_blue_return);
        if (getIntent().hasExtra("productId")) {
            productId = getIntent().getStringExtra("productId");
        }
        if (getIntent().hasExtra("couponId")) {
            couponId = getIntent().getStringExtra("couponId");
        }
        // Strikes through the old price so it reads as the price before discount.
        binding.cardPayOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Alipay is preselected, so a user who never taps a channel pays with "3".
        binding.alipaySelectImage.setSelected(true);
        binding.alipayLayout.setOnClickListener(this);
        binding.wechatLayout.setOnClickListener(this);
        binding.applyButton.setOnClickListener(this);
        doRequest(44006, true, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_alipay:
            case R.id.layout_wxpay:
                // Each tap selects the tapped channel and clears the other, keeping exactly one
                // selected.
                binding.alipaySelectImage.setSelected(v.getId() == R.id.layout_alipay);
                binding.wechatSelectImage.setSelected(v.getId() == R.id.layout_wxpay);
                break;
            case R.id.btn_apply:
                // Runs before any order is created, so an unsupported WeChat choice creates no
                // store order.
                if (binding.wechatSelectImage.isSelected() && !DripPay.isSupportWXPay(this)) {
                    ToastUtil.showToast(getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("productId", productId);
                    obj.put("couponId", couponId);
                } catch (JSONException e) {
                    Logger.d(tag, e.getMessage());
                }
                doRequest(44003, true, obj.toString());
                break;
        }
    }

    @Override
    public void onOperationResult(int requestTag, TaskResult result, int code) {
        // A result that is not a BaseResponse2 gets "" and falls into the failure branches: a
        // toast for 44003 and 44004, and nothing for 44006.
        String retCode = result instanceof BaseResponse2 ? ((BaseResponse2) result).getRetCode() : "";
        switch (code) {
            case 44006:
                if ("000000".equals(retCode) && ((MessageList) result).getMlist() != null) {
                    // The loop does not stop at the first match, so every card with this product
                    // id calls showProduct and the last one shown wins.
                    for (CardItem card : ((MessageList) result).getMlist()) {
                        if (productId.equals(card.getProductId())) {
                            showProduct(card);
                        }
                    }
                }
                break;
            case 44003:
                if ("000000".equals(retCode)) {
                    // The channel is read when the order reply arrives; for store order id 123
                    // paid by WeChat, the body is "123-4".
                    String channel = binding.wechatSelectImage.isSelected() ? "4" : "3";
                    doRequest(44004, true, ((CreateOrderResult) result).getId() + "-" + channel);
                } else {
                    ToastUtil.showToast(getString(R.string.create_fail), Toast.LENGTH_SHORT).show();
                }
                break;
            case 44004:
                if ("000000".equals(retCode)) {
                    startPayment(((PayOrderInfo) result).getTradeInfo());
                } else {
                    ToastUtil.showToast(getString(R.string.pay_execption), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void showProduct(CardItem card) {
        binding.cardPayName1.setText(card.getName());
        // The limit text is appended to 购卡后 as received, so the server's text supplies any unit.
        binding.cardPayLimit.setText("购卡后" + card.getCardExpireLimit());
        binding.cardPayOldPrice.setText("¥" + card.getOriginalPrice());
        binding.cardPrice.setText("¥" + card.getPrice());
        binding.cardPayPrice.setText("¥" + card.getPrice());
        binding.currentPrice.setText(getString(R.string.should_pay_money2, card.getPrice()));
    }

    private void startPayment(String tradeInfo) {
        try {
            // Charge.from2 parses the trade info and may throw PayException, which the catch below
            // turns into a log entry and a toast.
            DripPay.createPayment(this, Charge.from2(tradeInfo), new PayCallback() {
                @Override
                public void onSuccess(Charge charge) {
                    // Only success sets RESULT_OK and closes. Cancel and error keep the screen
                    // open, and pressing pay again starts over from a new 44003 order.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onCancel(Charge charge) {
                    ToastUtil.showToast(getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Charge charge, String errorMsg) {
                    ToastUtil.showToast(getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (PayException e) {
            Logger.d(tag, "", e);
            ToastUtil.showToast(getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Pays through the Alipay SDK using the single "pay_sign" order string taken from the charge.
 * init2 must run before pay2, because pay2 reads the stored activity and paySign. The work is
 * posted to the main-thread handler, and the returned result map is handed to the Alipay result
 * dispatcher.
 */
package com.iflytek.drip.channel.impl;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.iflytek.drip.channel.PayChannel;
import com.iflytek.drip.charge.Charge;
import com.iflytek.drip.dispatch.ResultDispatcher;
import com.iflytek.drip.util.Logger;
import com.iflytek.drip.util.MainThreadHandler;

import java.util.Map;

/**
 * 支付宝支付渠道
 *
 */
class AliPayChannel implements PayChannel {

    private Activity activity;
    private String paySign;

    @Override
    public void init2(Activity activity, Charge charge) {
        // Charge.isValid guarantees this key is non-empty for the "alipay" channel, and the same
        // value also serves as the payment token.
        paySign = charge.getChannelResult().get("pay_sign");
        this.activity = activity;
        Logger.debug("AliPay", "init() paySign = " + paySign);
    }

    @Override
    public String getToken() {
        return paySign;
    }

    @Override
    public void pay2() {
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("AliPay", "pay() start AliPay");
                PayTask alipay = new PayTask(activity);
                final Map<String, String> result = alipay.payV2(paySign, true);

                Logger.debug("AliPay", "pay() AliPay result = " + result);

                // 切换到主线程再进行处理
                MainThreadHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The token passed on is paySign, the same value getToken returns, and
                        // AlipayResultDispatcher reads the raw result map for its resultStatus and
                        // memo entries.
                        ResultDispatcher.create("alipay").dispatch(paySign, result);
                        Logger.debug("AliPay", "pay() AliPay result dispatched");
                    }
                });
            }
        });
    }

    @Override
    public String toString() {
        return "AliPay{" +
                "activity=" + activity +
                ", paySign='" + paySign + '\'' +
                '}';
    }
}

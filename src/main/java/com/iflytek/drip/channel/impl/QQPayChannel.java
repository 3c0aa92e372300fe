/*
 * Builds a QQ wallet PayApi request from the charge's "prepay_id", "nonce_str" and "pay_sign",
 * plus the app id, callback scheme and bargainor id from DripPay's config, and submits it through
 * QQApiHolder. init2 must be called first to fill the fields, and pay2 posts the request building
 * to the main-thread handler.
 */
package com.iflytek.drip.channel.impl;

import android.app.Activity;
import android.content.Context;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.api.QQApiHolder;
import com.iflytek.drip.channel.PayChannel;
import com.iflytek.drip.charge.Charge;
import com.iflytek.drip.util.Logger;
import com.iflytek.drip.util.MainThreadHandler;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * QQ支付渠道
 *
 */
class QQPayChannel implements PayChannel {
    private String prepayId;
    private String nonceStr;
    private String paySign;
    private String serialNumber; // 流水号
    private Context context;

    @Override
    public void init2(Activity activity, Charge charge) {
        prepayId = charge.getChannelResult().get("prepay_id");
        nonceStr = charge.getChannelResult().get("nonce_str");
        paySign = charge.getChannelResult().get("pay_sign");

        // The serial number is the prepay id itself, so the value getToken returns and the tokenId
        // sent to QQ are the same.
        serialNumber = prepayId;
        // Keeps only the application context, so the channel holds no reference to the Activity.
        context = activity.getApplicationContext();
        Logger.debug("QQPay", "init() prepayId = " + prepayId + ", nonceStr = " + nonceStr + ", paySign = " + paySign + ", serialNumber = " + serialNumber);
    }

    @Override
    public String getToken() {
        return serialNumber;
    }

    @Override
    public void pay2() {
        Logger.debug("QQPay", "pay()");

        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("QQPay", "pay() start QQPay");

                PayApi payApi = new PayApi();
                payApi.appId = DripPay.getConfig().getQqAppId();
                payApi.serialNumber = serialNumber;
                payApi.callbackScheme = DripPay.getConfig().getQqCallbackScheme();
                payApi.tokenId = prepayId;
                payApi.nonce = nonceStr;
                // Seconds since the epoch; integer division truncates, so 5,999 ms gives 5.
                payApi.timeStamp = System.currentTimeMillis() / 1000L;
                payApi.bargainorId = DripPay.getConfig().getQqBargainerId();
                payApi.sig = paySign;
                payApi.sigType = "HMAC-SHA1";
                // When checkParams fails, the request is only logged, and no success, cancel or
                // error is dispatched for it.
                if (payApi.checkParams()) {
                    QQApiHolder.getApi(context).execApi(payApi);
                } else {
                    Logger.debug("QQPay", "pay() pay params check failed");
                }
            }
        });
    }
}

/*
 * Builds a WeChat PayReq from the charge's "prepay_id", "nonce_str", "timestamp" and "pay_sign",
 * plus the app and partner ids in DripPay's config, and sends it through WXApiHolder. init2 fills
 * the fields and must come first, and pay2 posts the request building to the main-thread handler.
 */
package com.iflytek.drip.channel.impl;

import android.app.Activity;
import android.content.Context;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.api.WXApiHolder;
import com.iflytek.drip.channel.PayChannel;
import com.iflytek.drip.charge.Charge;
import com.iflytek.drip.util.Logger;
import com.iflytek.drip.util.MainThreadHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付
 *
 */
class WXPayChannel implements PayChannel {
    private String prepayId;
    private String nonceStr;
    /**
     * Kept as the server's string; unlike QQPayChannel, this channel computes no local time.
     */
    private String timestamp;
    private String paySign;
    private Context context;

    @Override
    public void init2(Activity activity, Charge charge) {
        prepayId = charge.getChannelResult().get("prepay_id");
        nonceStr = charge.getChannelResult().get("nonce_str");
        timestamp = charge.getChannelResult().get("timestamp");
        paySign = charge.getChannelResult().get("pay_sign");
        // Keeps only the application context, so the channel does not hold the Activity.
        context = activity.getApplicationContext();
        Logger.debug("WXPay", "init() prepayId = " + prepayId + ", nonceStr = " + nonceStr + ", timestamp = " + timestamp + ", paySign = " + paySign);
    }

    @Override
    public String getToken() {
        // The prepay id is the token for WeChat payments; Charge.isValid ensures it is non-empty.
        return prepayId;
    }

    @Override
    public void pay2() {
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("WXPay", "pay() start WXPay");

                PayReq payReq = new PayReq();
                payReq.appId = DripPay.getConfig().getWxAppId();
                payReq.partnerId = DripPay.getConfig().getWxPartnerId();
                payReq.prepayId = prepayId;
                payReq.nonceStr = nonceStr;
                payReq.sign = paySign;
                payReq.timeStamp = timestamp;
                // A fixed package value sent with every request; only the other fields vary per
                // charge.
                payReq.packageValue = "Sign=WXPay";

                WXApiHolder.getApi(context).sendReq(payReq);
            }
        });
    }

    @Override
    public String toString() {
        return "WXPay{" +
                "context=" + context +
                ", prepayId='" + prepayId + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", paySign='" + paySign + '\'' +
                '}';
    }
}

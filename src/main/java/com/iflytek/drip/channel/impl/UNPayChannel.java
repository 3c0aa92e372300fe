/*
 * Starts UNPayResultActivity with the charge's "tn" and the configured environment mode as intent
 * extras. Unlike the other channels, pay2 runs on the calling thread instead of posting to the
 * main-thread handler.
 */
package com.iflytek.drip.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.activity.UNPayResultActivity;
import com.iflytek.drip.channel.PayChannel;
import com.iflytek.drip.charge.Charge;

/**
 * 银联支付
 */
public class UNPayChannel implements PayChannel {

    private Context context;
    private String tn;
    /**
     * The "00" default applies only until init2 replaces it with DripPay.getConfig().getEnvMode().
     */
    private String payMode = "00"; // 从DripPay渠道配置中获取

    @Override
    public void init2(Activity activity, Charge charge) {
        // Keeps the Activity itself, so startActivity can launch from it without a new-task flag.
        this.context = activity;
        tn = charge.getChannelResult().get("tn");
        payMode = DripPay.getConfig().getEnvMode();
    }

    @Override
    public String getToken() {
        return tn;
    }

    @Override
    public void pay2() {
        Intent intent = new Intent(context, UNPayResultActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("payMode", payMode);
        context.startActivity(intent);
    }

    @Override
    public String toString() {
        return "UNPay{" +
                "activity=" + context +
                ", tn='" + tn + '\'' +
                ", payMode=" + payMode +
                '}';
    }
}

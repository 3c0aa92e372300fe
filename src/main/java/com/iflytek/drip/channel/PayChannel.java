package com.iflytek.drip.channel;

import android.app.Activity;

import com.iflytek.drip.charge.Charge;

/**
 * 支付渠道
 *
 */
public interface PayChannel {
    /**
     * 初始化
     *
     * @param activity 上下文
     * @param charge   支付对象
     */
    void init2(Activity activity, Charge charge);

    /**
     * 获取Token
     */
    String getToken();

    /**
     * 支付
     */
    void pay2();
}

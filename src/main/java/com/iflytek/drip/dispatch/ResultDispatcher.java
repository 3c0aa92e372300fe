/*
 * Chooses the result dispatcher for a channel name, creating a new one on each call.
 */
package com.iflytek.drip.dispatch;

import com.iflytek.drip.dispatch.base.Dispatcher;

/**
 * 支付结果分发器
 *
 */
public class ResultDispatcher {
    /**
     * 创建支付结果分发器
     *
     * @param channel 支付渠道
     */
    public static Dispatcher create(String channel) {
        if ("alipay".equals(channel)) {
            return new AlipayResultDispatcher();
        } else if ("wxpay".equals(channel)) {
            return new WXPayResultDispatcher();
        } else if ("qpay".equals(channel)) {
            return new QQPayResultDispatcher();
        } else if ("unionpay".equals(channel)) {
            return new UNPayResultDispatcher();
        }

        // An unknown or null channel yields null, so calling dispatch on the returned value would
        // then throw.
        return null;
    }
}

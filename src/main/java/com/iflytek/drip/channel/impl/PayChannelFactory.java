/*
 * Maps a charge's channel name to a new channel object; the four names match those that
 * Charge.isValid accepts and ResultDispatcher knows.
 */
package com.iflytek.drip.channel.impl;

import com.iflytek.drip.channel.PayChannel;
import com.iflytek.drip.charge.Charge;

/**
 * 支付渠道工厂类
 *
 */
public class PayChannelFactory {

    /**
     * 创建支付渠道
     *
     * @param charge 支付对象
     */
    public static PayChannel create(Charge charge) {
        // Stays null for a null charge or an unrecognized channel, so callers must check the
        // result before calling init2 and then pay2.
        PayChannel payChannel = null;
        if (charge != null) {
            String channel = charge.getChannel();

            if ("alipay".equals(channel)) {
                payChannel = new AliPayChannel();

            } else if ("wxpay".equals(channel)) {
                payChannel = new WXPayChannel();

            } else if ("qpay".equals(channel)) {
                payChannel = new QQPayChannel();

            } else if ("unionpay".equals(channel)) {
                payChannel = new UNPayChannel();
            }
        }
        return payChannel;
    }
}

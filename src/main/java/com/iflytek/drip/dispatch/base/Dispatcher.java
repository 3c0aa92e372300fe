package com.iflytek.drip.dispatch.base;

/**
 * 某个支付渠道的结果分发器
 */
public interface Dispatcher {
    /**
     * @param token  支付会话
     * @param result 渠道返回的支付结果
     */
    void dispatch(String token, Object result);
}

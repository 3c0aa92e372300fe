/*
 * Receives a payment's outcome as success, cancellation or error, each with its Charge. Only an
 * error carries a message.
 */
package com.iflytek.drip.callback;

import com.iflytek.drip.charge.Charge;

/**
 * 支付结果回调，由 DripPay 在主线程调用。
 */
public interface PayCallback {
    void onSuccess(Charge charge);

    void onCancel(Charge charge);

    void onError(Charge charge, String errMsg);
}

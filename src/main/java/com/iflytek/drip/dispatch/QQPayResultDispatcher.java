/*
 * Maps a QQ PayResponse to DripPay's success, cancel or error outcome for the token.
 */
package com.iflytek.drip.dispatch;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.dispatch.base.Dispatcher;
import com.iflytek.drip.util.Logger;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * QQ结果分发器
 *
 */
class QQPayResultDispatcher implements Dispatcher {
    @Override
    public void dispatch(String token, Object result) {
        // The result must be a PayResponse; any other object makes this cast throw.
        PayResponse payResponse = (PayResponse) result;
        int retCode = payResponse.retCode;
        String retMsg = payResponse.retMsg;
        Logger.debug("QQPayResultDispatcher", "dispatch() retCode = " + retCode + ", retMsg = " + retMsg);

        if (retCode == 0) {
            DripPay.dispatchSuccess(token);
        } else if (retCode == -1) {
            DripPay.dispatchCancel(token);
        } else {
            // Every retCode other than 0 and -1 is reported as an error carrying retMsg.
            DripPay.dispatchError(token, retMsg);
        }
    }
}

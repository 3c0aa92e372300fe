/*
 * Turns the Alipay SDK's result map into a success, cancel or error call on DripPay for the given
 * token.
 */
package com.iflytek.drip.dispatch;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.dispatch.base.Dispatcher;
import com.iflytek.drip.util.Logger;

import java.util.Map;

/**
 * 支付宝结果分发器
 *
 */
class AlipayResultDispatcher implements Dispatcher {
    @Override
    public void dispatch(String token, Object result) {
        // The result must be the Map returned by PayTask.payV2; any other type makes this cast
        // throw.
        Map<?,?> resultMap = (Map<?, ?>) result;
        String resultStatus = (String)resultMap.get("resultStatus");
        String alipayResult = (String)resultMap.get("result");
        String memo = (String)resultMap.get("memo");
        Logger.debug("AlipayResultDispatcher", "dispatch() resultStatus = " + resultStatus + ", memo = " + memo + ", result = " + alipayResult);

        if ("9000".equals(resultStatus)) {
            DripPay.dispatchSuccess(token);
        } else if ("6001".equals(resultStatus)) {
            DripPay.dispatchCancel(token);
        } else {
            // Any status other than "9000" or "6001", including a missing one, is reported as an
            // error with the memo text.
            DripPay.dispatchError(token, memo);
        }
    }
}

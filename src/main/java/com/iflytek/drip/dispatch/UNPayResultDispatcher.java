/*
 * Maps the string result from the UnionPay flow to DripPay's success, cancel or error outcome.
 */
package com.iflytek.drip.dispatch;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.dispatch.base.Dispatcher;
import com.iflytek.drip.util.Logger;

/**
 * 银联结果分发器
 *
 */
public class UNPayResultDispatcher implements Dispatcher {
    @Override
    public void dispatch(String token, Object result) {
        Logger.debug("UNPayResultDispatcher", "dispatch: " + result);
        String resultStr = (String) result;
        // Only "success", "cancel" and "fail" are handled; any other string dispatches nothing.
        if (resultStr.equals("success")) {
            DripPay.dispatchSuccess(token);
        } else if (resultStr.equals("cancel")) {
            DripPay.dispatchCancel(token);
        } else if (resultStr.equals("fail")) {
            DripPay.dispatchError(token, resultStr);
        }
    }
}

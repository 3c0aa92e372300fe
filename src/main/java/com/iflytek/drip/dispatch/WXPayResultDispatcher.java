/*
 * Maps a WeChat PayResp to DripPay's success, cancel or error outcome for the token.
 */
package com.iflytek.drip.dispatch;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.dispatch.base.Dispatcher;
import com.iflytek.drip.util.Logger;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * 微信支付结果分发器
 *
 */
class WXPayResultDispatcher implements Dispatcher {
    @Override
    public void dispatch(String token, Object result) {
        // The result must be a PayResp; any other type makes this cast throw.
        PayResp payResp = (PayResp) result;
        int errCode = payResp.errCode;
        String errStr = payResp.errStr;
        Logger.debug("WXPayResultDispatcher", "dispatch() errCode = " + errCode + ", errStr = " + errStr);

        if (errCode == 0) {
            DripPay.dispatchSuccess(token);
        } else if (errCode == -2) {
            DripPay.dispatchCancel(token);
        } else {
            // Any errCode other than 0 and -2 is reported as an error carrying errStr.
            DripPay.dispatchError(token, errStr);
        }
    }
}

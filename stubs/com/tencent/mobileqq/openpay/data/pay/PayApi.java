package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

/** Stand-in for the QQ wallet SDK's pay request (billing); see OpenApiFactory. */
public class PayApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String tokenId;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /** Every field of the request is set. */
    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(serialNumber) && !TextUtils.isEmpty(callbackScheme)
                && !TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(nonce) && timeStamp > 0
                && !TextUtils.isEmpty(bargainorId) && !TextUtils.isEmpty(sig) && !TextUtils.isEmpty(sigType);
    }
}

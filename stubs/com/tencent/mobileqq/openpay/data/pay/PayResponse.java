package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/** Stand-in for the QQ wallet SDK's pay response (billing); see OpenApiFactory. */
public class PayResponse extends BaseResponse {
    public String serialNumber;
}

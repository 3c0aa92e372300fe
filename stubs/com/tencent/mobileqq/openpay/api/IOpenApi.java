package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

/** Stand-in for the QQ wallet SDK's API (billing); see OpenApiFactory. */
public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String api);

    boolean execApi(PayApi payApi);

    boolean handleIntent(Intent intent, IOpenApiListener listener);
}

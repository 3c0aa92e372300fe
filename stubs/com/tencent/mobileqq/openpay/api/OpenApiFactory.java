package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * Stand-in for the QQ wallet SDK (billing). Its API answers as a device without QQ does: QQ is not
 * installed, no payment is started and no result intent ever arrives, so nothing is paid.
 */
public class OpenApiFactory {
    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                return false;
            }

            @Override
            public boolean isMobileQQSupportApi(String api) {
                return false;
            }

            @Override
            public boolean execApi(PayApi payApi) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                return false;
            }
        };
    }
}

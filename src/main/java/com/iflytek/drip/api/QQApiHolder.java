/*
 * Creates one QQ open API for the process on the first call and caches it. It uses the QQ app id
 * from DripPay's config at that moment, and later calls ignore their context.
 */
package com.iflytek.drip.api;

import android.content.Context;

import com.iflytek.drip.DripPay;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

public class QQApiHolder
{
	private static IOpenApi instance;
	
	private QQApiHolder() {		
	}

	public static IOpenApi getApi(Context context) {
		if (instance == null) {
			synchronized (QQApiHolder.class) {
				if (instance == null) {
					instance = OpenApiFactory.getInstance(context, DripPay.getConfig().getQqAppId());
				}
			}
		}
		
		return instance;
	}
}

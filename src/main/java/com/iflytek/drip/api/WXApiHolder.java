/*
 * Creates one IWXAPI for the process on the first call and registers it with DripPay's WeChat app
 * id. Later calls return the cached API and ignore their context.
 */
package com.iflytek.drip.api;

import android.content.Context;

import com.iflytek.drip.DripPay;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXApiHolder
{
	private static IWXAPI api;
	
	private WXApiHolder() {		
	}
	
	public static IWXAPI getApi(Context context) {
		if (api == null) {
			synchronized (WXApiHolder.class) {
				if (api == null) {
					api = WXAPIFactory.createWXAPI(context, null);
					api.registerApp(DripPay.getConfig().getWxAppId());
				}
			}
		}
		
		return api;
	}
}

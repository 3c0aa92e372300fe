/*
 * Base activity for WeChat pay callbacks. Each incoming intent, whether at creation or a later
 * onNewIntent, goes to the shared IWXAPI with this activity as event handler, and then the
 * activity finishes. Requests are only logged. A PayResp is sent to the "wxpay" dispatcher keyed
 * by its prepayId, and other response types are ignored.
 */
package com.iflytek.drip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.drip.api.WXApiHolder;
import com.iflytek.drip.dispatch.ResultDispatcher;
import com.iflytek.drip.util.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryBaseActivity extends Activity implements IWXAPIEventHandler
{	
	private IWXAPI api;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("WXPayEntryBaseActivity", "onCreate()");

        // On first use WXApiHolder registers the app with the WeChat app id from DripPay's config,
        // so DripPay must be initialized by then.
        api = WXApiHolder.getApi(this);
        api.handleIntent(this.getIntent(), this);

    	this.finish();
    }

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("WXPayEntryBaseActivity", "onNewIntent()");
        
        // Storing the new intent keeps getIntent current, and the api field from onCreate handles
        // it.
        this.setIntent(intent);
        api.handleIntent(intent, this);
        
    	this.finish();
    }
	
	@Override
	public void onReq(BaseReq baseReq) {
		Logger.log("WXPayEntryBaseActivity", "onReq() baseReq = " + baseReq);
	}

	@Override
	public void onResp(BaseResp baseResp) {
		Logger.log("WXPayEntryBaseActivity", "onResp() baseResp = " + baseResp);
        if (baseResp instanceof PayResp) {
            PayResp payResp = (PayResp) baseResp;
        	Logger.log("WXPayEntryBaseActivity", "onResp() payResp = " + payResp);

            ResultDispatcher.create("wxpay").dispatch(payResp.prepayId, payResp);
        	Logger.log("WXPayEntryBaseActivity", "onResp() payResp dispatched");
        }
	}
}

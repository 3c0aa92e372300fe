/*
 * Receives QQ Wallet's return intent and passes it to the shared QQ open API with this activity as
 * listener. Any PayResponse is forwarded to the "qpay" result dispatcher, keyed by its serial
 * number. The activity finishes right after each hand-off, both in onCreate and in onNewIntent.
 */
package com.iflytek.drip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.drip.api.QQApiHolder;
import com.iflytek.drip.dispatch.ResultDispatcher;
import com.iflytek.drip.util.Logger;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * QQ 钱包支付结果。
 *
 */
public class QQPayResultActivity extends Activity implements IOpenApiListener
{
    private IOpenApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("QQPayResultActivity", "onCreate()");
        
        // Uses the process-wide QQApiHolder instance. If this is the first call, DripPay must
        // already be initialized with a QQ app id.
        api = QQApiHolder.getApi(this);
        api.handleIntent(this.getIntent(), this);

        this.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("QQPayResultActivity", "onNewIntent()");
        
        // setIntent keeps getIntent in step with the newest intent, and the api field set in
        // onCreate is reused.
        this.setIntent(intent);
        api.handleIntent(intent, this);

        this.finish();
    }

	public void onOpenResponse(BaseResponse baseResponse) {
        // Responses of any other type are ignored.
        if (baseResponse instanceof PayResponse) {
        	PayResponse payResponse = (PayResponse) baseResponse;
        	Logger.log("QQPayResultActivity", "onOpenResponse() payResponse = " + payResponse);
        	
        	ResultDispatcher.create("qpay").dispatch(payResponse.serialNumber, payResponse);
        	Logger.log("QQPayResultActivity", "onOpenResponse() payResponse dispatched");
        }
    }
}

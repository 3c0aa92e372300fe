/*
 * Runs a UnionPay payment. onCreate reads the "tn" and "payMode" extras and starts the payment.
 * onActivityResult then forwards the "pay_result" string to the "unionpay" dispatcher, keyed by
 * that transaction number.
 */
package com.iflytek.drip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.drip.dispatch.ResultDispatcher;
import com.iflytek.drip.util.Logger;
import com.iflytek.drip.util.MainThreadHandler;
import com.unionpay.UPPayAssistEx;

/**
 * 银联手机支付结果。
 *
 */
public class UNPayResultActivity extends Activity {
	protected String transactionNumber;
	protected String payMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getIntent().getExtras();
		transactionNumber = data.getString("tn");
		payMode = data.getString("payMode");

		// startPay is posted to MainThreadHandler instead of being called inside onCreate. It
		// reads the fields assigned just above.
		MainThreadHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				UPPayAssistEx.startPay(UNPayResultActivity.this, null, null, transactionNumber, payMode);
			}
		});

		Logger.log("TAG", "onCreate()");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result data the activity neither dispatches nor finishes.
		if (null != data) {
			Logger.log("TAG", "onActivityResult() ,resultCode = " + resultCode);
			String str = data.getExtras().getString("pay_result");
			ResultDispatcher.create("unionpay").dispatch(transactionNumber, str);

			finish();

			Logger.log("UNPayResultActivity", "pay() UNPay result dispatched");
		}
	}
}

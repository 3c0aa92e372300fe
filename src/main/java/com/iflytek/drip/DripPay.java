/*
 * Entry point that starts a payment and sends its outcome back to the caller. initialize stores
 * one PayConfig and the application context, and it can succeed only once. createPayment validates
 * its input, runs extra checks for the "qpay" and "wxpay" channels, builds a PayChannel, and
 * records a PendingPayment under that channel's token before launching it. Later, dispatchSuccess,
 * dispatchCancel or dispatchError receive that same token. Each removes the entry and calls the
 * matching method on the stored listener.
 */
package com.iflytek.drip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.drip.api.QQApiHolder;
import com.iflytek.drip.api.WXApiHolder;
import com.iflytek.drip.callback.PayCallback;
import com.iflytek.drip.channel.PayChannel;
import com.iflytek.drip.channel.impl.PayChannelFactory;
import com.iflytek.drip.exception.PayException;
import com.iflytek.drip.charge.Charge;
import com.iflytek.drip.charge.PendingPayment;
import com.iflytek.drip.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 支付操作入口。
 */
public class DripPay
{
	/**
	 * Null until initialize succeeds. createPayment then falls back to a default config, while
	 * isSupportQQPay throws.
	 */
	private static PayConfig config;
	private static Context appContext;

	/**
	 * 当前等待支付结果的支付会话。
	 */
	private static Map<String, PendingPayment> pendingPayments = new ConcurrentHashMap<String, PendingPayment>();
	/**
	 * 创建支付对象，一旦创建支付立即进行。
	 *
	 */
	public static void createPayment(final Activity activity, final Charge charge,
			final PayCallback payListener) throws PayException {
		Logger.log("DripPay", "createPayment() activity = " + activity +
				", charge = " + charge +
				", payListener = " + payListener);
		
		// Checks run in this order: activity, charge, charge validity. The first failure is logged
		// and thrown as PayException, before anything is registered or launched.
		if (activity == null) {
			Logger.log("DripPay", "createPayment() activity can't be null");
			throw new PayException("activity can't be null");
		}

		if (charge == null) {
			Logger.log("DripPay", "createPayment() charge can't be null");
			throw new PayException("charge can't be null");
		}
		if (!charge.isValid()) {
			Logger.log("DripPay", "createPayment() charge is invalid");
			throw new PayException("charge is invalid");
		}
		
		// Without initialize a default config is used, and its WeChat and QQ fields are null. A
		// "qpay" or "wxpay" charge therefore fails below, while other channels carry on.
		PayConfig config = DripPay.config;
		if (config == null) {
			config = new PayConfig.Builder().build();
		}
		
		// Only "qpay" and "wxpay" get these pre-checks; any other channel string goes straight to
		// the factory.
		String channelType = charge.getChannel();
		if ("qpay".equals(channelType)) {
			if (TextUtils.isEmpty(config.getQqAppId())) {
				Logger.log("DripPay", "createPayment() qqAppId is not set to DripPay");
				throw new PayException("createPayment() qqAppId is not set to DripPay");
			}
			if (TextUtils.isEmpty(config.getQqBargainerId())) {
				Logger.log("DripPay", "createPayment() qqBargainerId is not set to DripPay");
				throw new PayException("createPayment() qqBargainerId is not set to DripPay");
			}
			if (TextUtils.isEmpty(config.getQqCallbackScheme())) {
				Logger.log("DripPay", "createPayment() qqCallbackScheme is not set to DripPay");
				throw new PayException("createPayment() qqCallbackScheme is not set to DripPay");
			}
			// Reached only once this config has a QQ app id, callback scheme and bargainer id. The
			// device must then have QQ installed with the "pay" API.
			if (!isSupportQQPay(activity)) {
				Logger.log("DripPay", "createPayment() device has no qq pay ability, please upgrade or install qq");
				throw new PayException("device has no qq pay ability, please upgrade or install qq");
			}
		} else if ("wxpay".equals(channelType)) {
			if (TextUtils.isEmpty(config.getWxAppId())) {
				Logger.log("DripPay", "createPayment() wxAppId is not set to DripPay");
				throw new PayException("createPayment() wxAppId is not set to DripPay");
			}
			if (TextUtils.isEmpty(config.getWxPartnerId())) {
				Logger.log("DripPay", "createPayment() wxPartnerId is not set to DripPay");
				throw new PayException("createPayment() wxPartnerId is not set to DripPay");
			}
			if (!isSupportWXPay(activity)) {
				Logger.log("DripPay", "createPayment() device has no wechat pay ability, please upgrade or install wechat");
				throw new PayException("device has no wechat pay ability, please upgrade or install wechat");
			}
		}

		// A null result means the factory has no implementation for this channel string, which is
		// reported as unsupported.
		PayChannel pay = PayChannelFactory.create(charge);
		if (pay == null) {
			Logger.log("DripPay", "createPayment() pay channel '" + charge.getChannel() + "' is not supported, " +
					"you may need to upgrade DripPay SDK");
			throw new PayException("pay channel '" + charge.getChannel() + "' is not supported, " +
					"you may need to upgrade DripPay SDK");
		}
		Logger.log("DripPay", "createPayment() pay is created, pay = " + pay);
		
		// The token is read after init2. It becomes the key in pendingPayments and the paySession
		// that the dispatch methods later receive.
		pay.init2(activity, charge);		
		String paySession = pay.getToken();
		Logger.log("DripPay", "createPayment() pay is initialized, paySession = " + paySession);
		
		// The entry is registered before pay2, so a result dispatched while launching can already
		// find it. If the key is already present, this charge and listener are dropped and nothing
		// is launched.
		if (pendingPayments.get(paySession) == null) {
			PendingPayment pendingPayment = new PendingPayment();
			pendingPayment.setCharge(charge);
			pendingPayment.setListener(payListener);
			pendingPayments.put(paySession, pendingPayment);
	
			pay.pay2();
			Logger.log("DripPay", "createPayment() launch pay");
		} else {
			Logger.log("DripPay", "createPayment() pay with same paySession is running, ignore this pay");
		}
	}
	
	/**
	 * 初始化支付配置。
	 * 
	 * @param context 应用程序上下文。
	 * @param config 支付需要的配置。
	 */
	public static void initialize(Context context, PayConfig config) throws PayException {
		// This check comes before argument validation, so a second call throws even if its
		// arguments are valid.
		if (DripPay.config != null) {
			Logger.log("DripPay", "initialize() DripPay has initialized");
			throw new PayException("DripPay has initialized");
		}
		
		if (context == null) {
			Logger.log("DripPay", "initialize() context can't be null");
			throw new PayException("context can't be null");
		}
		if (config == null) {
			Logger.log("DripPay", "initialize() config can't be null");
			throw new PayException("config can't be null");
		}		
		
		// Logging is switched according to the new config before that config is stored.
		Logger.setEnabled(config.getLogEnabled());
		
		DripPay.config = config;
		// Only the application context is kept, so an activity passed in is not held by this
		// static field.
		DripPay.appContext = context.getApplicationContext();
	}

	/**
	 * 支付成功，由支付控制角色（如Activity）分发支付结果。
	 * 
	 * @param paySession 正在执行的支付会话。
	 */
	public static void dispatchSuccess(String paySession) {
		Logger.log("DripPay", "dispatchSuccess() paySession = " + paySession);
		
		// The entry is removed before the listener runs, so a second dispatch for the same session
		// only logs "payment not exist". A null listener still consumes the entry.
		PendingPayment pendingPayment = pendingPayments.get(paySession);
		if (pendingPayment != null) {
			pendingPayments.remove(paySession);
			PayCallback listener = pendingPayment.getListener();
			if (listener != null) {
				listener.onSuccess(pendingPayment.getCharge());
				Logger.log("DripPay", "dispatchSuccess() dispatched");
			} else {
				Logger.log("DripPay", "dispatchSuccess() listener is null, ignore");
			}
		} else {
			Logger.log("DripPay", "dispatchSuccess() payment not exist");
		}
	}

	/**
	 * 支付取消，由支付控制角色（如Activity）分发支付结果。
	 * 
	 * @param paySession 正在执行的支付会话。
	 */
	public static void dispatchCancel(String paySession) {
		Logger.log("DripPay", "dispatchCancel() paySession = " + paySession);
		
		PendingPayment pendingPayment = pendingPayments.get(paySession);
		if (pendingPayment != null) {
			pendingPayments.remove(paySession);
			PayCallback listener = pendingPayment.getListener();
			if (listener != null) {
				listener.onCancel(pendingPayment.getCharge());
				Logger.log("DripPay", "dispatchCancel() dispatched");
			} else {
				Logger.log("DripPay", "dispatchCancel() listener is null, ignore");
			}
		} else {
			Logger.log("DripPay", "dispatchCancel() payment not exist");
		}
	}

	/**
	 * 支付错误，由支付控制角色（如Activity）分发支付结果。
	 * 
	 * @param paySession 正在执行的支付会话。
	 * @param errMsg 错误信息。
	 */
	public static void dispatchError(String paySession, String errMsg) {
		Logger.log("DripPay", "dispatchError() paySession = " + paySession + ", errMsg = " + errMsg);
		
		PendingPayment pendingPayment = pendingPayments.get(paySession);
		if (pendingPayment != null) {
			pendingPayments.remove(paySession);
			PayCallback listener = pendingPayment.getListener();
			if (listener != null) {
				// errMsg is passed to onError unchanged, together with the charge stored at
				// registration.
				listener.onError(pendingPayment.getCharge(), errMsg);
				Logger.log("DripPay", "dispatchError() dispatched");
			} else {
				Logger.log("DripPay", "dispatchError() listener is null, ignore");
			}
		} else {
			Logger.log("DripPay", "dispatchError() payment not exist");
		}
	}
	
	/**
	 * Unlike createPayment, a null context or an unset QQ app id throws unchecked exceptions here.
	 * The app id matters because QQApiHolder builds its shared instance from it on first use.
	 */
	public static boolean isSupportQQPay(Context context) {
		if (context == null) {
			Logger.log("DripPay", "isSupportQQPay() context can't be null");
			throw new IllegalArgumentException("context can't be null");
		}
		
		if (config == null || TextUtils.isEmpty(config.getQqAppId())) {
			Logger.log("DripPay", "isSupportQQPay() qqAppId is not set to DripPay");
			throw new IllegalStateException("qqAppId is not set to DripPay");
		}

		// The holder caches the API built from the first context it receives, so the application
		// context is passed rather than an activity.
		context = context.getApplicationContext();
		return QQApiHolder.getApi(context).isMobileQQInstalled() &&
				QQApiHolder.getApi(context).isMobileQQSupportApi("pay");
	}

	/**
	 * Only a null context is rejected here; the WeChat app id is read from the config by
	 * WXApiHolder when it first creates the API. Support requires WeChat to be installed and its
	 * reported API level to be at least the SDK's pay threshold.
	 */
	public static boolean isSupportWXPay(Context context) {
		if (context == null) {
			Logger.log("DripPay", "isSupportWXPay() context can't be null");
			throw new IllegalArgumentException("context can't be null");
		}

		context = context.getApplicationContext();
		return WXApiHolder.getApi(context).isWXAppInstalled() &&
				WXApiHolder.getApi(context).getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
	}
	
	/**
	 * Returns null until initialize succeeds. Both API holders read their app ids from this
	 * config.
	 */
	public static PayConfig getConfig() {
		return config;
	}
}

package com.unionpay;

import android.app.Activity;

/**
 * Stand-in for UnionPay's payment plugin (billing). It answers as a device without the plugin
 * does: nothing is launched, nothing is paid and no result comes back to the activity.
 */
public class UPPayAssistEx {
    public static void startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
    }
}

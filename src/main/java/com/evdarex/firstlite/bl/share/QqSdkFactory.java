/*
 * Builds the QQ SDK client for a fixed app id, handing it the application context rather than the
 * caller's.
 */
package com.evdarex.firstlite.bl.share;

import android.content.Context;

public class QqSdkFactory {


    public static com.tencent.tauth.Tencent createQqApi(Context context) {
        return com.tencent.tauth.Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", context.getApplicationContext());
    }


}

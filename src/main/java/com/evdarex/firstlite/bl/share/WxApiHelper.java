/*
 * Creates WeChat SDK API objects bound to one fixed app id. registerWxApp creates one and
 * registers the id with WeChat, while createWxApi only creates one and returns it.
 */
package com.evdarex.firstlite.bl.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiHelper {


    /**
     * 向微信注册应用
     * @param context
     */
    public static void registerWxApp(Context context){

        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");

    }

    public static IWXAPI createWxApi(Context context) {
        return WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
    }




}

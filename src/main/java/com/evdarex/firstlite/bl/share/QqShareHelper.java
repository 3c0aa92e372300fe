/*
 * Fills Bundles of SDK keys and hands them, with the caller's listener, to a QQ client passed in;
 * the outcome of each share comes back only through that listener. Only shareNews checks that QQ
 * is installed first.
 */
package com.evdarex.firstlite.bl.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.dto.ShareInfo;
import com.evdarex.firstlite.utils.ShareImageUtils;
import com.evdarex.firstlite.utils.common.AppConfig;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ToastUtil;

public class QqShareHelper {


    public static void shareNews(Activity activity, com.tencent.tauth.Tencent tencent, ShareInfo newsInfo, com.tencent.tauth.IUiListener listener){

        // If the QQ package is not installed, the user sees a toast and no request reaches the
        // SDK.
        if(AppConfig.getInstance().isAppInstalled(activity, "com.tencent.mobileqq")) {
            Bundle params = new Bundle();
            // req_type 1 goes with title, summary and targetUrl here; shareLocalImage uses 5 with
            // imageLocalUrl and appName instead.
            params.putInt("req_type", 1);
            params.putString("title", newsInfo.getTitle());
            params.putString("summary", newsInfo.getContent());
            params.putString("targetUrl", newsInfo.getTargetUrl());
            tencent.shareToQQ(activity, params, listener);

        }else{
            String failOrder = activity.getResources().getString(R.string.no_qq_app);
            ToastUtil.showToast(failOrder, Toast.LENGTH_SHORT).show();
        }

    }

    public static void shareSampleNews(Activity activity, com.tencent.tauth.Tencent tencent, com.tencent.tauth.IUiListener listener){
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);//分享类型
        params.putString("title", "标题");//标题
        params.putString("summary", "要分享的摘要");//摘要
        params.putString("targetUrl", "http://www.qq.com/news/1.html");//内容地址
        // This sample sends fixed text and a fixed link through shareToQzone, not shareToQQ.
        tencent.shareToQzone(activity, params, listener);
    }

    public static void shareLocalImage(Activity activity, int id, com.tencent.tauth.Tencent tencent, com.tencent.tauth.IUiListener listener){
        // The path comes from ShareImageUtils for the resource id; it is dereferenced below, so a
        // null path throws before anything is sent.
        String imagePath = ShareImageUtils.getSharedImagePath(activity, id);
        final Bundle params = new Bundle();
        Logger.d("img path", ""+imagePath.toString());
        params.putString("imageLocalUrl", imagePath.toString());//本地图片地址
        params.putString("appName", StringUtils.getAppString(R.string.app_name));//应用名称
        params.putInt("req_type", 5);
        tencent.shareToQQ(activity, params, listener);
    }

}

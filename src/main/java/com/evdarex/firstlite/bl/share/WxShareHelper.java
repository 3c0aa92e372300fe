/*
 * Sends text or a resource image to WeChat as SendMessageToWX requests. Each method first checks
 * the installed WeChat's supported API level and shows a toast and stops if it is too low, then
 * returns silently on empty contents. After that it builds a WXMediaMessage, tags the request with
 * a time-based transaction id, and sends it through an API object from WxApiHelper.
 */
package com.evdarex.firstlite.bl.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.ShareImageUtils;

public class WxShareHelper {


    /**
     * 分享文本到微信
     * @param context
     * @param contents 分享的文本
     * @param scene   微信分享场景
     */
    public void shareTextToWx(Context context,  String contents, int scene){
        if(!isWxSupported(context)){
            Toast.makeText(context, context.getString(R.string.share_wx_un_surpport), Toast.LENGTH_LONG).show();
            return;
        }

        if(contents == null || contents.length() == 0){
            return;
        }

        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = contents;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxTextObject;
        msg.description = contents;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = scene;
        // scene is passed through unchanged here, whereas shareImageToWx maps 0 to a chat session
        // and any other value to the timeline.
        WxApiHelper.createWxApi(context).sendReq(req);
    }


    /**
     * 分享本地图片到微信
     * @param context
     * @param resourceID  分享 本地图片的资源ID
     * @param contents 分享的文本，为空时不分享
     * @param scene   0 为会话，其它为朋友圈
     */
    public void shareImageToWx(Context context, int resourceID,  String contents, int scene){
        if(!isWxSupported(context)){
            Toast.makeText(context, context.getString(R.string.share_wx_un_surpport), Toast.LENGTH_LONG).show();
            return;
        }

        if(contents == null || contents.length() == 0){
            return;
        }

        WXImageObject imgObj = new WXImageObject();
        // context is cast to Activity here and below, so passing any other Context throws
        // ClassCastException.
        String pathStr = ShareImageUtils.getSharedImagePath((Activity) context, resourceID);
        imgObj.setImagePath(pathStr);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj; // 这个是在分享图片

        // 设置缩略图
        Bitmap bmp = ShareImageUtils.loadBitmapResource((Activity) context, resourceID);
        // The thumbnail is stretched to 120x120 whatever the source aspect ratio, and the loaded
        // bitmap is recycled after the thumbnail is set.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
        msg.setThumbImage(thumbBmp);
        bmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null);
        req.message = msg;
        req.scene = scene == 0 ?  SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        WxApiHelper.createWxApi(context).sendReq(req);
    }



    private boolean isWxSupported(Context context){
        // Returns true only when the reported API level is at least this fixed constant; any lower
        // value counts as unsupported.
        return WxApiHelper.createWxApi(context).getWXAppSupportAPI()  >= 0x21020001;
    }
    private String buildTransaction(final String type) {
        // For example, type "text" at 1234 ms gives "text1234", and a null type gives just "1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }




}

/*
 * Receives bitmaps from the thumbnail loaders and turns each into a WeChat webpage share: what 1
 * targets WXSceneSession, what 2 WXSceneTimeline. It runs on the looper it was built on, and shows
 * a toast instead when isWechatInstalled returns false.
 */
package com.syneren.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syneren.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class WxShareHandler extends Handler {
    private final SharePopup popup;

    WxShareHandler(SharePopup sharePopup) {
        this.popup = sharePopup;
    }

    @Override
    public void handleMessage(Message msg) {
        if (AppInstallChecker.isWechatInstalled(SharePopup.mContext)) {
            // Only the 99 by 99 scaled copy is converted into thumbData.
            Bitmap thumb = ImageCompressor.scaleBitmap((Bitmap) msg.obj, 99.0, 99.0);
            // The share flag is written before sending, so it is set even if WeChat later reports
            // failure or cancel.
            UserPrefs.getInstance(SharePopup.mContext).setShare("1");
            //微信分享
            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = popup.targetUrl;
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
            mediaMessage.title = "哇！在"+SharePopup.mContext.getResources().getString(R.string.app_name)+"看到好东西，必须拿出来分享!";
            mediaMessage.description = popup.text;
            mediaMessage.thumbData = BitmapUtil.toByteArray(thumb, true);
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Built as "webpage" plus the current milliseconds.
            req.transaction = popup.buildTransaction("webpage");
            req.message = mediaMessage;
            // Any other what value leaves scene unassigned.
            if (msg.what == 2) //分享到朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            else if (msg.what == 1)
                req.scene = SendMessageToWX.Req.WXSceneSession;
            popup.wxApi.sendReq(req);
        } else {
            Toast.makeText(SharePopup.mContext,SharePopup.mContext.getResources().getString(R.string.general_wx), Toast.LENGTH_SHORT).show();
        }
        super.handleMessage(msg);
    }
}

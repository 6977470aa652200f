/*
 * Routes taps on the share popup's rows to WeChat, timeline, QQ or qzone sharing, and closes the
 * popup for the return button; other ids are ignored. The two WeChat rows start a worker thread
 * that fetches the image and finishes in the popup's handler. The QQ rows build a parameter bundle
 * here and hand it to shareToQq. The share branches read the text, URLs and context from the
 * popup.
 */
package com.syneren.util;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.syneren.R;

class ShareClickListener implements View.OnClickListener {
    /**
     * Package-visible so the thumbnail loaders can reach the popup's imageUrl and shareHandler
     * through this listener.
     */
    final SharePopup popup;

    ShareClickListener(SharePopup sharePopup) {
        this.popup = sharePopup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_share_wx:
                // The popup closes at once; the share request is sent later, when the loader's
                // bitmap reaches the handler.
                new Thread(new WxThumbLoader(this)).start();
                popup.dismiss();
                break;
            case R.id.rl_share_friends:
                new Thread(new FriendsThumbLoader(this)).start();
                popup.dismiss();
                break;
            case R.id.rl_share_qq:
                // The QQ row closes the popup whether or not isQqInstalled returns true; the qzone
                // row below closes it only when it does, leaving the popup open behind the toast.
                if (AppInstallChecker.isQqInstalled(SharePopup.mContext)) {
                    final Bundle params = new Bundle();
                    params.putInt("req_type", 1);
                    params.putString("title", "哇！在"+SharePopup.mContext.getResources().getString(R.string.app_name)+"看到好东西，必须拿出来分享!");
                    params.putString("summary",popup.text);
                    params.putString("targetUrl",popup.targetUrl);
                    params.putString("imageUrl",popup.imageUrl);
                    params.putString("appName",SharePopup.mContext.getResources().getString(R.string.app_name));
                    params.putInt("cflag",2);
                    popup.shareToQq(params);
                } else {
                    Toast.makeText(SharePopup.mContext,SharePopup.mContext.getResources().getString(R.string.general_qq), Toast.LENGTH_SHORT).show();
                }
                popup.dismiss();
                break;
            case R.id.rl_share_qzone:
                if (AppInstallChecker.isQqInstalled(SharePopup.mContext)) {
                    final Bundle params = new Bundle();
                    params.putInt("req_type", 1);
                    params.putString("title", "哇！在"+SharePopup.mContext.getResources().getString(R.string.app_name)+"看到好东西，必须拿出来分享!");
                    params.putString("summary", popup.text);
                    params.putString("targetUrl",popup.targetUrl);
                    params.putString("imageUrl",popup.imageUrl);
                    params.putInt("cflag", 1);
                    popup.shareToQq(params);
                    popup.dismiss();
                } else {
                    Toast.makeText(SharePopup.mContext,SharePopup.mContext.getResources().getString(R.string.general_qq), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_zxing_return:
                popup.dismiss();
                break;
            default:
                break;
        }
    }
}

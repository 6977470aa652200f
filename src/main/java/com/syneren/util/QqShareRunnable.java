/*
 * Posted to the main thread by SharePopup.shareToQq, it passes the prepared bundle and the popup's
 * QQ listener to shareToQQ.
 */
package com.syneren.util;

import android.app.Activity;
import android.os.Bundle;

class QqShareRunnable implements Runnable {
    private final SharePopup popup;
    private final Bundle bundle;

    QqShareRunnable(SharePopup sharePopup, Bundle bundle) {
        this.popup = sharePopup;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        SharePopup.qqTencent.shareToQQ((Activity) SharePopup.mContext, bundle, popup.qqShareListener);
    }
}

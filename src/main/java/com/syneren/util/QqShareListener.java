/*
 * Receives the outcome of the QQ share posted by QqShareRunnable; cancel and error are written to
 * the log, and nothing else reacts to them.
 */
package com.syneren.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享监听
 */
class QqShareListener implements IUiListener {
    private final SharePopup popup;

    QqShareListener(SharePopup sharePopup) {
        this.popup = sharePopup;
    }

    @Override
    public void onCancel() {
        Logger.e("分享取消");
    }

    @Override
    public void onComplete(Object arg0) {
    }

    @Override
    public void onError(UiError arg0) {
        Logger.e("分享失败");
    }
}

/*
 * On a worker thread, fetches the bitmap for the popup's imageUrl and, when one comes back, posts
 * it with what set to 1 so the handler sends a WeChat session share.
 */
package com.syneren.util;

import android.graphics.Bitmap;
import android.os.Message;

class WxThumbLoader implements Runnable {
    private final ShareClickListener listener;

    WxThumbLoader(ShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Bitmap bmp = ImageCompressor.getBitmapFromUrl(listener.popup.imageUrl);
        if (bmp != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = bmp;
            listener.popup.shareHandler.sendMessage(msg);
        }
    }
}

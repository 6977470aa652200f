/*
 * On a worker thread, fetches the bitmap for the popup's imageUrl through
 * ImageCompressor.getBitmapFromUrl; a non-null result goes to the popup's handler with what set to
 * 2, which selects a timeline share.
 */
package com.syneren.util;

import android.graphics.Bitmap;
import android.os.Message;

class FriendsThumbLoader implements Runnable {
    private final ShareClickListener listener;

    FriendsThumbLoader(ShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Bitmap bmp = ImageCompressor.getBitmapFromUrl(listener.popup.imageUrl);
        if (bmp != null) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = bmp;
            listener.popup.shareHandler.sendMessage(msg);
        }
    }
}

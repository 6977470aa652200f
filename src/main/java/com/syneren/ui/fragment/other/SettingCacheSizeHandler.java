/*
 * Receives a cache-size string from the background cache task and writes it into the settings
 * fragment's cache label.
 */
package com.syneren.ui.fragment.other;

import android.os.Handler;
import android.os.Message;

class SettingCacheSizeHandler extends Handler {
    final SettingFragment fragment;

    SettingCacheSizeHandler(SettingFragment mySettingFragment) {
        super();
        fragment = mySettingFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        String str = (String) msg.obj;
        fragment.cacheText.setText(str);
    }
}

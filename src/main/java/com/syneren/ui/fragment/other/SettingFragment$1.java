package com.syneren.ui.fragment.other;

import android.os.Handler;
import android.os.Message;

class SettingFragment$1 extends Handler {
    final SettingFragment fragment;

    SettingFragment$1(SettingFragment mySettingFragment) {
        super();
        fragment = mySettingFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        String str = (String) msg.obj;
        fragment.cacheText.setText(str);
    }
}

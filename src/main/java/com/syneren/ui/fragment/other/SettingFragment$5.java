package com.syneren.ui.fragment.other;

import android.content.DialogInterface;

class SettingFragment$5 implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    SettingFragment$5(SettingFragment mySettingFragment) {
        fragment = mySettingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        dialog.dismiss();

    }
}

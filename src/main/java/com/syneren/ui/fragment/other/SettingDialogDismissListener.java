/*
 * Positive-button handler for the settings message dialog; it only closes the dialog and ignores
 * the button id.
 */
package com.syneren.ui.fragment.other;

import android.content.DialogInterface;

class SettingDialogDismissListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    SettingDialogDismissListener(SettingFragment mySettingFragment) {
        fragment = mySettingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        dialog.dismiss();

    }
}

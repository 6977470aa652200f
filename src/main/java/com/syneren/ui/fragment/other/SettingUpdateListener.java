/*
 * Handles the update-check response. On code "200" it parses the update info, stores it and its
 * version text on the fragment, and opens an update dialog with the download URL. Otherwise it
 * shows a message that no update is available.
 */
package com.syneren.ui.fragment.other;

import com.android.volley.Response;
import com.syneren.R;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.ScreenHelper;

class SettingUpdateListener implements Response.Listener<String> {
    final SettingFragment fragment;

    SettingUpdateListener(SettingFragment mySettingFragment) {
        fragment = mySettingFragment;
    }

    @Override
    public void onResponse(String response) {
        handleUpdateResponse(response);
    }

    public void handleUpdateResponse(String data) {
        Logger.e("更新：" + data);
        String code = ResponseParser.getCode(data);

        if (code.equals("200")) {
            fragment.hideLoading();
            fragment.updateInfo = ResponseParser.parseUpdateInfo(data);
            // The version text shown in the dialog is taken from the parsed info's thumb field.
            fragment.newVersion = fragment.updateInfo.thumb;
            ScreenHelper sh = new ScreenHelper(fragment.getActivity());
            sh.showUpdateDialog(fragment.newVersion, fragment.updateInfo.url);
        } else {
            fragment.hideLoading();
            fragment.showMessage(fragment.getResources().getString(R.string.setting_update_no));
        }
    }
}

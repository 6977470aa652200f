/*
 * Handles the logout response. On code "200" it clears the stored session, name, password, login
 * state and user info, marks the app as logged out, posts a TypeParam on EventBus and leaves the
 * screen. Any other code shows the server's message instead.
 */
package com.syneren.ui.fragment.other;

import com.android.volley.Response;
import com.syneren.APP;
import com.syneren.config.TypeParam;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import de.greenrobot.event.EventBus;

class SettingLogoutListener implements Response.Listener<String> {
    final SettingFragment fragment;

    SettingLogoutListener(SettingFragment mySettingFragment) {
        fragment = mySettingFragment;
    }

    @Override
    public void onResponse(String response) {
        handleLogoutResponse(response);
    }

    public void handleLogoutResponse(String response) {
        Logger.e("退出返回数据=" + response);
        String code = ResponseParser.getCode(response);
        // Only the exact string "200" counts as success; the loading indicator is hidden on both
        // branches.
        if (code.equals("200")) {
            fragment.hideLoading();
            // clear the stored login data
            UserPrefs.getInstance(fragment.getActivity()).setUserSid("");
            UserPrefs.getInstance(fragment.getActivity()).setUserName("");
            UserPrefs.getInstance(fragment.getActivity()).setPassword("");
            UserPrefs.getInstance(fragment.getActivity()).setLoginState("0");
            // Stores the four-character text "null", not a null reference.
            UserPrefs.getInstance(fragment.getActivity()).setUserInfo("null");
            UserPrefs.getInstance(fragment.getActivity()).setPassword("");
            APP.isLogin = false;
            // 发送退出消息
            EventBus.getDefault().post(new TypeParam("0"));

            // The screen is left only after the prefs and APP.isLogin are cleared, so the cleared
            // state is already in place when the previous screen resumes.
            fragment.getActivity().onBackPressed();
        } else {
            fragment.hideLoading();
            fragment.showMsg(ResponseParser.getMessage(response));

        }
    }
}

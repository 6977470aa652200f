/*
 * Handles the server's reply to the direct-login request, much like the bind-login handler. It
 * differs in two ways: it first hides the loading indicator shown by directLogin, and it reads the
 * user fields from the response's data part. On code "200" it saves the session and profile, marks
 * a third-party login, clears the local cart, and finishes the login activity and the host
 * activity. Otherwise it logs the server message.
 */
package com.syneren.ui.fragment.login;

import com.android.volley.Response;
import com.syneren.ActivityStack;
import com.syneren.ui.activity.LoginActivity;
import com.syneren.util.Logger;
import com.syneren.util.UserPrefs;
import com.syneren.util.ResponseParser;

class DirectLoginResultListener implements Response.Listener<String> {
    final BinDingLoginFragment fragment;
    DirectLoginResultListener(BinDingLoginFragment fragment) { this.fragment = fragment; }
    @Override
    public void onResponse(String response) {
        handleDirectLoginResult(response);
    }
    public void handleDirectLoginResult(String response) {
        // Hidden before the code is checked, so the indicator disappears on both success and
        // failure replies.
        fragment.hideLoading();
        if (ResponseParser.getCode(response).equals("200")) {
            // User fields are nested under data here, so every getter below parses this inner
            // string rather than the whole response.
            String userInfo = ResponseParser.getData(response);
            String userId = ResponseParser.getUserId(userInfo);
            UserPrefs.getInstance(fragment.getActivity()).setUserId(userId);
            UserPrefs.getInstance(fragment.getActivity()).setUserSid(ResponseParser.getToken(userInfo));
            UserPrefs.getInstance(fragment.getActivity()).setThirdLogin("1");
            UserPrefs.getInstance(fragment.getActivity()).setUserName(ResponseParser.getUserName(userInfo));
            UserPrefs.getInstance(fragment.getActivity()).setUserPice(ResponseParser.getAvatar(userInfo));
            UserPrefs.getInstance(fragment.getActivity()).setLoginState("1");
            UserPrefs.getInstance(fragment.getActivity()).setLoginTypeString(fragment.thirdUser.type);
            UserPrefs.getInstance(fragment.getActivity()).setUnionid(fragment.thirdUser.Unionid);
            // cartDao was created by directLogin before queuing, and its contents were sent to the
            // server as cart_info.
            fragment.cartDao.clear();
            UserPrefs.getInstance(fragment.getActivity()).setPhone(ResponseParser.getPhone(userInfo));
            ActivityStack.getInstance().finishActivity(LoginActivity.class);
            fragment.getActivity().finish();
        } else {
            // The message is read from the full response, not from the data part.
            Logger.e(ResponseParser.getMessage(response));
        }
    }
}

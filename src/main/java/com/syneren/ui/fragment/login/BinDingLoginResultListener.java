/*
 * Handles the server's reply to the bind-login request. On code "200" it stores the returned
 * session and profile in user preferences, marks the login as third-party, clears the local cart,
 * and closes both the login activity and the current one. On any other code it only logs the
 * server message, so the user stays on the screen with no visible feedback.
 */
package com.syneren.ui.fragment.login;

import com.android.volley.Response;
import com.syneren.ActivityStack;
import com.syneren.ui.activity.LoginActivity;
import com.syneren.util.Logger;
import com.syneren.util.UserPrefs;
import com.syneren.util.ResponseParser;

class BinDingLoginResultListener implements Response.Listener<String> {
    final BinDingLoginFragment fragment;
    BinDingLoginResultListener(BinDingLoginFragment fragment) { this.fragment = fragment; }
    @Override
    public void onResponse(String response) {
        handleLoginResult(response);
    }
    public void handleLoginResult(String response) {
        // Code, user id, token, name, avatar and phone are all read from the top-level response.
        // The direct-login reply, by contrast, nests them under data.
        if ((ResponseParser.getCode(response)).equals("200")) {
            String userId = ResponseParser.getUserId(response);
            UserPrefs.getInstance(fragment.getActivity()).setUserId(userId);
            UserPrefs.getInstance(fragment.getActivity()).setUserSid(ResponseParser.getToken(response));
            UserPrefs.getInstance(fragment.getActivity()).setThirdLogin("1");
            UserPrefs.getInstance(fragment.getActivity()).setUserName(ResponseParser.getUserName(response));
            UserPrefs.getInstance(fragment.getActivity()).setUserPice(ResponseParser.getAvatar(response));
            UserPrefs.getInstance(fragment.getActivity()).setLoginState("1");
            // The union id and login type come from the fragment's thirdUser, not from the
            // response.
            UserPrefs.getInstance(fragment.getActivity()).setUnionid(fragment.thirdUser.Unionid);
            UserPrefs.getInstance(fragment.getActivity()).setLoginTypeString(fragment.thirdUser.type);
            // cartDao was set by bindLogin before the request was queued. Its contents were
            // already sent as cart_info, so the local copy is dropped.
            fragment.cartDao.clear();
            UserPrefs.getInstance(fragment.getActivity()).setPhone(ResponseParser.getPhone(response));
            // LoginActivity is finished through the activity stack, then the host activity itself,
            // so neither screen remains after login.
            ActivityStack.getInstance().finishActivity(LoginActivity.class);
            fragment.getActivity().finish();
        } else {
            Logger.e(ResponseParser.getMessage(response));
        }
    }
}

/*
 * Handles the reply to the second-step reset request. On code "200" it stores the new password and
 * the phone in user preferences, shows the fixed success message, and finishes the host activity
 * with RESULT_OK. On any other code it shows the server message and keeps the screen open.
 */
package com.syneren.ui.fragment.login;

import android.app.Activity;

import com.android.volley.Response;
import com.syneren.R;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

class ForGetPwdResetListener implements Response.Listener<String> {
    final ForGetPwdFragment fragment;
    ForGetPwdResetListener(ForGetPwdFragment fragment) { this.fragment = fragment; }
    @Override
    public void onResponse(String response) {
        handleResetResponse(response);
    }
    public void handleResetResponse(String response) {
        if ((ResponseParser.getCode(response)).equals("200")) {
            // kept only once the server took them
            UserPrefs.getInstance(fragment.getActivity()).setPassword(fragment.password);
            UserPrefs.getInstance(fragment.getActivity()).setPhone(fragment.phone);
            fragment.showResMsg(R.string.general_forget_success);
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        } else {
            fragment.showMsg(ResponseParser.getMessage(response));
        }
    }
}

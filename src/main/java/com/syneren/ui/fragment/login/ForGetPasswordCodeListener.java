/*
 * Handles the reply to a verification-code request. On code "200" it arms the code button's
 * countdown and reports success; otherwise it shows the server's message.
 */
package com.syneren.ui.fragment.login;

import com.android.volley.Response;
import com.syneren.APP;
import com.syneren.R;
import com.syneren.util.ResponseParser;

class ForGetPasswordCodeListener implements Response.Listener<String> {
    final ForGetPasswordFragment fragment;
    ForGetPasswordCodeListener(ForGetPasswordFragment fragment) { this.fragment = fragment; }
    @Override
    public void onResponse(String response) {
        handleCodeResponse(response);
    }
    public void handleCodeResponse(String response) {
        if ((ResponseParser.getCode(response)).equals("200")) {
            // The length is set to 60 even when a timer is already running, but only a stopped
            // timer is started and disabled.
            fragment.codeButton.setTimes(60L);
            fragment.showMsg("获取验证码成功！");
            if(!fragment.codeButton.isRunning()) {
                // Setting the shared state to 2 lets ForGetPasswordFragment.onStart resume the
                // countdown when the screen is shown again.
                APP.codeTimerState = 2;
                fragment.codeButton.startTimer();
                fragment.codeButton.setEnabled(false);
            }
            fragment.showResMsg(R.string.general_regist_code_success);
        } else {
            fragment.showMsg(ResponseParser.getMessage(response));
        }
    }
}

/*
 * Routes taps on the sign-in screen to one of three actions: go back, show the rules popup
 * centered over the root layout, or try to sign in.
 */
package com.syneren.ui.fragment.other;

import android.view.Gravity;
import android.view.View;

import com.syneren.R;
import com.syneren.util.SignRulesPopup;

class SignClickListener implements View.OnClickListener {
    final SignFragment fragment;

    SignClickListener(SignFragment signFragment) {
        fragment = signFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sign_return:
                fragment.getActivity().onBackPressed();
                break;
            case R.id.tv_sign_taste:
                SignRulesPopup signRulesPopup = new SignRulesPopup(fragment.getActivity());
                signRulesPopup.showAtLocation((View) fragment.getActivity().findViewById(R.id.ll_sign_all), Gravity.CENTER, 0, 0);
                break;
            case R.id.ib_sign_btn:
                // A sign-in request is sent only when a session id is stored and today is not
                // already marked as signed. For example, an empty sessionId gives a login prompt
                // with no request, and a second tap after a successful sign-in shows the
                // already-signed notice.
                if (!fragment.sessionId.equals("")) {
                    if (!fragment.signedToday) {

                        fragment.checkSign();

                    } else {
                        fragment.showResMsg(R.string.sign_btn_titles);
                    }
                } else {
                    fragment.showMsg("请先登录！");
                }
                break;

            default:
                break;
        }

    }
}

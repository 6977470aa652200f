/*
 * Routes taps on the binding screen's three controls to the fragment. The back icon returns to the
 * previous screen. The login button sends the trimmed phone and password to bindLogin, and the
 * direct-login text calls directLogin.
 */
package com.syneren.ui.fragment.login;

import android.view.View;

import com.syneren.R;

class BinDingLoginClickListener implements View.OnClickListener {
    final BinDingLoginFragment fragment;
    BinDingLoginClickListener(BinDingLoginFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_thirdlogin_return:
                fragment.getActivity().onBackPressed();
                break;
            case R.id.btn_third_login:
                // Both values are trimmed but not checked for emptiness, so empty fields reach
                // bindLogin as empty strings.
                String phone = fragment.nameEdit.getText().toString().trim();
                String password = fragment.passwordEdit.getText().toString().trim();
                fragment.bindLogin(phone, password);
                break;
            case R.id.tv_direct_login:
                fragment.directLogin();
                break;
            default:
                break;
        }
    }
}

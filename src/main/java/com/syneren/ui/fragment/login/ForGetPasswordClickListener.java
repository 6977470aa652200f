/*
 * Validates the forgot-password form before the fragment touches the network. The next button
 * copies phone, code and password into the fragment's fields, which the reset request and its
 * result listener read later. It sends the reset only when all three are non-empty and the
 * confirmation matches. The code button requests a verification code only for a non-empty phone
 * number that passes isPhoneValid.
 */
package com.syneren.ui.fragment.login;

import android.view.View;

import com.syneren.R;

class ForGetPasswordClickListener implements View.OnClickListener {
    final ForGetPasswordFragment fragment;
    ForGetPasswordClickListener(ForGetPasswordFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(View view) {
        String phone;
        switch (view.getId()) {
            case R.id.btn_next:
                // Phone and code are trimmed but the passwords are not, so surrounding spaces
                // count in the comparison and are sent as typed.
                fragment.phone = fragment.phoneEdit.getText().toString().trim();
                fragment.code = fragment.codeEdit.getText().toString().trim();
                fragment.password = fragment.passwordEdit.getText().toString();
                String rPassword = fragment.confirmPasswordEdit.getText().toString();
                // Any empty field shows the empty-input message before the confirmation is
                // compared. For example, two empty password boxes are rejected here instead of
                // being treated as a match.
                if (fragment.phone == null || fragment.phone.equals("") || fragment.code == null || fragment.code.equals("")
                        || fragment.password.equals("")) {
                    fragment.showResMsg(R.string.general_et_empty);
                } else if (rPassword.equals(fragment.password)) {
                    fragment.resetPassword(fragment.password);
                } else {
                    fragment.showResMsg(R.string.general_et_agreement);
                }
                break;
            case R.id.btn_forget_code:
                phone = fragment.phoneEdit.getText().toString().trim();
                if (phone == null || phone.equals("")) {
                    fragment.showResMsg(R.string.general_et_empty);
                } else if (fragment.isPhoneValid(phone)) {
                    fragment.requestCode(phone);
                } else {
                    // A malformed number, such as one with ten digits, gets this literal message
                    // instead of a string resource.
                    fragment.showMsg("手机号格式不正确！");
                }
                break;
            default:
                break;
        }
    }
}

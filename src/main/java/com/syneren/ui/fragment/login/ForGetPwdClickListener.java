/*
 * Checks the two new-password boxes on the second reset step. It asks the fragment to submit only
 * when both are filled and identical. The password is stored in the fragment's password field,
 * which the reset listener later saves.
 */
package com.syneren.ui.fragment.login;

import android.view.View;

import com.syneren.R;

class ForGetPwdClickListener implements View.OnClickListener {
    final ForGetPwdFragment fragment;
    ForGetPwdClickListener(ForGetPwdFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forget:
                fragment.password = fragment.newPasswordEdit.getText().toString();
                String rPassword = fragment.confirmPasswordEdit.getText().toString();
                // Neither box is trimmed, so " abc" and "abc" differ, and a box holding only
                // spaces counts as filled.
                if (fragment.password == null || fragment.password.equals("") || rPassword == null || rPassword.equals("")) {
                    fragment.showResMsg(R.string.general_et_empty);
                } else if (rPassword.equals(fragment.password)) {
                    fragment.resetPassword(fragment.password);
                } else {
                    fragment.showResMsg(R.string.general_et_agreement);
                }
                break;
            default:
                break;
        }
    }
}

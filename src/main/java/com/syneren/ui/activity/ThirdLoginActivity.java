/*
 * Shows a new BinDingLoginFragment as its only content, handing the saved state it received on to
 * showPage.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.login.BinDingLoginFragment;

/**
 * Binding a phone to a third-party sign-in.
 */
public class ThirdLoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new BinDingLoginFragment());
    }
}

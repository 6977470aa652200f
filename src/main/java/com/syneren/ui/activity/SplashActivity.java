/*
 * Opens a new SplashFragment as its one page; the saved state goes to super.onCreate and to
 * showPage.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.login.SplashFragment;

/**
 * The launcher: shows the splash page.
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new SplashFragment());
    }
}

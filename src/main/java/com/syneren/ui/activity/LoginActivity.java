package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.R;
import com.syneren.ui.base.BaseActivity;

/**
 * The login page.
 */
public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitlePage(savedInstanceState, getString(R.string.page_login));
    }
}

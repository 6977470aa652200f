/*
 * Hosts a new GuidePageFragment as its single page, passing the saved state on to showPage as
 * well.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.login.GuidePageFragment;

/**
 * The guide pages shown on a first start.
 */
public class GuidePageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new GuidePageFragment());
    }
}

/*
 * Hosts a new ShareSunFragment as its whole content, passing the saved state to showPage alongside
 * it.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.personal.ShareSunFragment;

/**
 * Posting a share order.
 */
public class ShareActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new ShareSunFragment());
    }
}

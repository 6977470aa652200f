/*
 * Opens a new LndianaDetailFragment as its only content, with the same saved state given to
 * super.onCreate and showPage.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.other.LndianaDetailFragment;

/**
 * A user's entries in a period.
 */
public class LndianaDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new LndianaDetailFragment());
    }
}

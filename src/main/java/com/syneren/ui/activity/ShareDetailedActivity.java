/*
 * Shows a new ShareDetailedFragment as its single page, handing the saved state to both
 * super.onCreate and showPage.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.detailed.ShareDetailedFragment;

/**
 * One share order in detail.
 */
public class ShareDetailedActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new ShareDetailedFragment());
    }
}

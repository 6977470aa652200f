package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.other.SunsharingFragment;

/**
 * The share orders: all of them, or a goods' ones.
 */
public class SunSharingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state goes to both the activity and showPage.
        showPage(savedInstanceState, new SunsharingFragment());
    }
}

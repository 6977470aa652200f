package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.other.GeneralFragment;

/**
 * A list of goods: a category's or the ten-yuan zone.
 */
public class GeneralActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state goes to both the activity and showPage.
        showPage(savedInstanceState, new GeneralFragment());
    }
}

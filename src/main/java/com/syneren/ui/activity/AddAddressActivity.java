/*
 * Puts a new AddAddressFragment on screen as its only page, passing the saved state to both
 * super.onCreate and showPage.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.other.AddAddressFragment;

/**
 * Adding or editing a delivery address.
 */
public class AddAddressActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new AddAddressFragment());
    }
}

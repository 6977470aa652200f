/*
 * Puts a new SignFragment on screen as its only page, giving showPage the saved state as well.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.other.SignFragment;

/**
 * The daily check-in.
 */
public class SignActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new SignFragment());
    }
}

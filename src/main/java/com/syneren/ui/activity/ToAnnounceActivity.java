/*
 * Puts a new ToAnnounceFragment on screen as its one page, giving showPage the same saved state.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.other.ToAnnounceFragment;

/**
 * The past draws of a goods.
 */
public class ToAnnounceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new ToAnnounceFragment());
    }
}

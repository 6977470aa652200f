/*
 * Shows a new SearchFragment as its only page, with the saved state handed on to showPage.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.other.SearchFragment;

/**
 * The goods search.
 */
public class SearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new SearchFragment());
    }
}

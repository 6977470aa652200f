package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.R;
import com.syneren.ui.base.BaseActivity;

/**
 * The promotion centre's detail lists, by the "extension" extra.
 */
public class PersonalCoreActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always the extension title page; the extension extra is not read here.
        showTitlePage(savedInstanceState, getString(R.string.page_extension));
    }
}

/*
 * Shows WinningConfirmFragment under the winning page's title, which is written into this
 * activity's intent as the title extra before the fragment is created.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.R;
import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.personal.WinningConfirmFragment;

/**
 * The winning confirmation of a won period.
 */
public class WinningRecordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().putExtra("title", getString(R.string.page_winning));
        showPage(savedInstanceState, new WinningConfirmFragment());
    }
}

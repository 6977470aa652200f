/*
 * Chooses the promotion account's page from the RecordAction in the "or" extra. ADD shows
 * PersonalAddNumberFragment, EXPERSSIVE shows a titled withdraw page, and anything else shows a
 * titled record page.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.R;
import com.syneren.data.RecordAction;
import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.dis.PersonalAddNumberFragment;

/**
 * The promotion account's pages, by the "or" extra.
 */
public class PersonalAllActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compared with == instead of switched on, so a missing extra gives null and falls to the
        // record page instead of throwing.
        RecordAction action = (RecordAction) getIntent().getSerializableExtra("or");
        if (action == RecordAction.ADD) {
            showPage(savedInstanceState, new PersonalAddNumberFragment());
        } else if (action == RecordAction.EXPERSSIVE) {
            showTitlePage(savedInstanceState, getString(R.string.page_withdraw));
        } else {
            showTitlePage(savedInstanceState, getString(R.string.page_record));
        }
    }
}

/*
 * Shows LndianaRecordsFragment, as BalaceRecordActivity does; this class adds nothing of its own,
 * so it does not decide which user's records appear.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.personal.LndianaRecordsFragment;

/**
 * Another user's participation records.
 */
public class PersonalCenterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new LndianaRecordsFragment());
    }
}

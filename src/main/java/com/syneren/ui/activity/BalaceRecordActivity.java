/*
 * Shows a new LndianaRecordsFragment, the same page class that PersonalCenterActivity shows;
 * nothing in this class tells the two apart.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.personal.LndianaRecordsFragment;

/**
 * The user's own participation records.
 */
public class BalaceRecordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new LndianaRecordsFragment());
    }
}

/*
 * Shows a new PersonalCSuccessFragment as its single page, giving showPage the saved state the
 * activity received.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.dis.PersonalCSuccessFragment;

/**
 * The conversion done.
 */
public class PersonalCSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new PersonalCSuccessFragment());
    }
}

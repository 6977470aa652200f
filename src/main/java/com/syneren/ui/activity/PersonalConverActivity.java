/*
 * Puts a new PersonalConvertFragment on screen as its only page, with the saved state passed to
 * showPage too.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.dis.PersonalConvertFragment;

/**
 * Converting the promotion earnings.
 */
public class PersonalConverActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new PersonalConvertFragment());
    }
}

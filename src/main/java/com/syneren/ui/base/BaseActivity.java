package com.syneren.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.syneren.ActivityStack;

/**
 * The base of every activity: keeps it in the activity stack and hosts its page.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
    }

    /** Shows the page, handing it the intent's extras as its arguments */
    protected void showPage(Bundle savedInstanceState, Fragment page) {
        if (savedInstanceState == null) {
            page.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commit();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
}

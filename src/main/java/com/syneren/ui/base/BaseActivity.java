package com.syneren.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.syneren.ActivityStack;
import com.syneren.data.Navigator;
import com.syneren.data.TransitionType;

/**
 * The base of every activity: keeps it in the activity stack, hosts its page and moves between
 * pages for the fragments that ask it to.
 */
public class BaseActivity extends FragmentActivity implements Navigator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so ActivityStack holds an activity only between
        // these two calls.
        ActivityStack.getInstance().add(this);
    }

    /** Shows the page, handing it the intent's extras as its arguments */
    protected void showPage(Bundle savedInstanceState, Fragment page) {
        // Only on a fresh start: after recreation the fragment manager restores the page itself,
        // and replacing it would drop that state.
        if (savedInstanceState == null) {
            // Never null, so a page started this way can read getArguments() without a check.
            page.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commit();
        }
    }

    /** Shows a page that has only its title bar */
    protected void showTitlePage(Bundle savedInstanceState, String title) {
        // Travels in the intent's extras, which showPage hands on; BaseTitleFragment reads it
        // under "title".
        getIntent().putExtra("title", title);
        showPage(savedInstanceState, new BaseTitleFragment());
    }

    /** Shows a new page of the class with the data as its arguments; with addToBackStack, back returns */
    @Override
    public void navigate(boolean addToBackStack, TransitionType type, Bundle data, Class<? extends Fragment> fragmentClass) {
        // The transition type does not change the transaction; every move is a plain replace of
        // the content view.
        Fragment page = Fragment.instantiate(this, fragmentClass.getName(), data);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, page);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, while the activity is still whole.
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
}

package com.syneren.ui;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.main.MainFragment;

/**
 * The main page with its tabs.
 */
public class MainActivity extends BaseActivity {
    /**
     * A re-created main page is built anew, as on a first start: its tabs keep themselves in an
     * array that starts empty, so the tabs (and the home's banner) that the fragment managers
     * would bring back are not restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null drops the saved state, so the fragment managers restore no old tabs.
        super.onCreate(null);
        // Null, because the state was not restored; the tabs are always added anew.
        showPage(null, new MainFragment());
    }
}

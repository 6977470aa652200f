package com.syneren.ui;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.main.MainFragment;

/**
 * The main page with its tabs.
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new MainFragment());
    }
}

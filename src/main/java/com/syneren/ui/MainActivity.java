package com.syneren.ui;

import com.syneren.ui.base.BaseActivity;

/**
 * The main page with its tabs.
 */
public class MainActivity extends BaseActivity {
}

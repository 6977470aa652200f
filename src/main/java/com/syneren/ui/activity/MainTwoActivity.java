package com.syneren.ui.activity;

import com.syneren.ui.MainActivity;

/**
 * The main tabs opened on the cart tab (the type the prefs hold says so).
 */
public class MainTwoActivity extends MainActivity {
}

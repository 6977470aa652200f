package com.syneren.ui.activity;

import com.syneren.ui.base.BaseActivity;

/**
 * The guide pages shown on a first start.
 */
public class GuidePageActivity extends BaseActivity {
}

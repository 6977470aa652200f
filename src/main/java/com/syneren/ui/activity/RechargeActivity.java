/*
 * Hosts a new RechargeFragment as its one page, giving showPage the saved state it was created
 * with.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.pay.RechargeFragment;

/**
 * Recharging the balance.
 */
public class RechargeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new RechargeFragment());
    }
}

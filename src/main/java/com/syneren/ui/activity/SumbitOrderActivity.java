/*
 * Hosts a new PaymentOrderFragment as its single page, with the saved state passed along to
 * showPage.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.pay.PaymentOrderFragment;

/**
 * Paying a submitted order.
 */
public class SumbitOrderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new PaymentOrderFragment());
    }
}

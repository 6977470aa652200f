package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.pay.ConfirmOrderFragment;

/**
 * Confirming the order the cart settled; the page finishes it once the order is submitted.
 */
public class ConfirmOrderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page finishes this activity once the order is submitted.
        showPage(savedInstanceState, new ConfirmOrderFragment());
    }
}

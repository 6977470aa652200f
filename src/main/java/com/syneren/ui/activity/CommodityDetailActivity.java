package com.syneren.ui.activity;

import android.os.Bundle;

import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.detailed.CommodityFragment;

/**
 * A goods' detail: the period the commodity_id extra names.
 */
public class CommodityDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NextCommodityActivity inherits this onCreate, so a change here changes both pages.
        super.onCreate(savedInstanceState);
        showPage(savedInstanceState, new CommodityFragment());
    }
}

package com.syneren.ui.activity;

/**
 * The next period of a goods: its detail page.
 */
public class NextCommodityActivity extends CommodityDetailActivity {
}

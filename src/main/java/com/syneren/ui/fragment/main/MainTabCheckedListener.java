package com.syneren.ui.fragment.main;

import android.view.View;

import com.syneren.R;
import com.syneren.util.FlowRadioGroup;
import com.syneren.util.OnTabCheckedListener;

/**
 * Turns the bottom bar's checked button into a tab index on the main fragment.
 */
class MainTabCheckedListener implements OnTabCheckedListener {

	final MainFragment fragment;

	MainTabCheckedListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(FlowRadioGroup flowRadioGroup, int checkedId) {
		// Each radio button id maps to a fixed index in fragments; the order must match
		// createFragment.
		switch (checkedId) {
		case R.id.main_tab_rdoBtn_home:
			this.fragment.showTab(0); // Tab1 元光
			break;
		case R.id.main_tab_rdoBtn_classify:
			this.fragment.showTab(1); // Tab2 最新
			break;
		case R.id.main_tab_rdoBtn_news:
			this.fragment.showTab(2); // Tab3 发现
			break;
			case R.id.main_tab_rdoBtn_state:
				// The state tab's badge image is hidden only when stateIconHidden is set.
				if(this.fragment.stateIconHidden){
					// GONE frees the image's space. Nothing here shows it again.
					this.fragment.tabImage.setVisibility(View.GONE);
				}
				this.fragment.showTab(3);
			break;
		case R.id.main_tab_rdoBtn_me:
			this.fragment.showTab(4); // Tab5 我的
			break;
		default:
			// An unlisted id still shows tab 0, so some tab is always shown.
			this.fragment.showTab(0); // Tab1 首页
			break;
		}
		// The tracker is reset after every tab change, including the fallback to tab 0.
		this.fragment.tabTracker.reset();
	}
}

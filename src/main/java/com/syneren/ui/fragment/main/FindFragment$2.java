package com.syneren.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syneren.R;
import com.syneren.ui.activity.SunSharingActivity;

class FindFragment$2 implements View.OnClickListener {

	final com.syneren.ui.fragment.main.FindFragment fragment;

	FindFragment$2(com.syneren.ui.fragment.main.FindFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Only the sun layout is registered with this listener; clicks on any other id fall through
	 * and do nothing.
	 */
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.rl_find_sun:
			 Intent sunSharingIntent = new Intent(fragment.getActivity(), SunSharingActivity.class);
			 Bundle bundle = new Bundle();
			 // Opens SunSharingActivity with type "1" and an empty share value.
			 bundle.putString("type", "1");
			 bundle.putString("share", "");
			 sunSharingIntent.putExtras(bundle);
			 fragment.startActivity(sunSharingIntent);
			break;
		}
	}
}

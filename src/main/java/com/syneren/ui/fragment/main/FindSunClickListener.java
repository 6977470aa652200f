/*
 * Starts SunSharingActivity when the view with id rl_find_sun is clicked, passing type "1" and an
 * empty share string. Clicks from any other view id do nothing.
 */
package com.syneren.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syneren.R;
import com.syneren.ui.activity.SunSharingActivity;

class FindSunClickListener implements View.OnClickListener {

	final FindFragment fragment;

	FindSunClickListener(FindFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.rl_find_sun:
			 Intent sunSharingIntent = new Intent(fragment.getActivity(), SunSharingActivity.class);
			 Bundle bundle = new Bundle();
			 bundle.putString("type", "1");
			 bundle.putString("share", "");
			 sunSharingIntent.putExtras(bundle);
			 fragment.startActivity(sunSharingIntent);
			break;
		}
	}
}

/*
 * Click handler for the add-number screen: the return icon calls the host activity's onBackPressed
 * and every other view id is ignored.
 */
package com.syneren.ui.fragment.dis;

import android.view.View;

import com.syneren.R;

class PersonalAddNumberClickListener implements View.OnClickListener {
	final PersonalAddNumberFragment fragment;

	PersonalAddNumberClickListener(PersonalAddNumberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_return:
			fragment.getActivity().onBackPressed();
			break;
		default:
			break;
		}
	}
}

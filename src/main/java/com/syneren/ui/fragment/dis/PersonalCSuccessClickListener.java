/*
 * Click handler for the conversion success screen. The return icon calls the host activity's
 * onBackPressed. The see button opens MeActivity with the "metype" extra set to PageType.DIS. Any
 * other id is ignored.
 */
package com.syneren.ui.fragment.dis;

import android.content.Intent;
import android.view.View;

import com.syneren.R;
import com.syneren.data.PageType;
import com.syneren.ui.activity.MeActivity;

class PersonalCSuccessClickListener implements View.OnClickListener {
	final PersonalCSuccessFragment fragment;

	PersonalCSuccessClickListener(PersonalCSuccessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_conver_success_return:
			fragment.getActivity().onBackPressed();
			break;
		case R.id.btn_conver_see:
			Intent intent = new Intent(fragment.getActivity(), MeActivity.class);
			intent.putExtra("metype", PageType.DIS);
			fragment.startActivity(intent);
			break;
		default:
			break;
		}
	}
}

/*
 * Click handler for the conversion screen. The return icon calls onBackPressed. The confirm button
 * opens PersonalCSuccessActivity with no extras and sends nothing to a server. Any other id is
 * ignored.
 */
package com.syneren.ui.fragment.dis;

import android.content.Intent;
import android.view.View;

import com.syneren.R;
import com.syneren.ui.activity.PersonalCSuccessActivity;

class PersonalConvertClickListener implements View.OnClickListener {
	final PersonalConvertFragment fragment;

	PersonalConvertClickListener(PersonalConvertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_conver_return:
			fragment.getActivity().onBackPressed();
			break;
		case R.id.btn_conver_confirm:
			Intent intent = new Intent(fragment.getActivity(), PersonalCSuccessActivity.class);
			fragment.startActivity(intent);
			break;
		default:
			break;
		}
	}
}

package com.syneren.ui.fragment.dis;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.syneren.R;
import com.syneren.data.DetailPage;
import com.syneren.data.RecordAction;
import com.syneren.ui.activity.PersonalAllActivity;
import com.syneren.ui.activity.PersonalConverActivity;
import com.syneren.ui.activity.PersonalCoreActivity;
import com.syneren.util.QrCodePopup;
import com.syneren.util.SharePopup;

/**
 * Handles every clickable element of the distribution center by view id, mostly by starting
 * another activity. Withdrawals opens PersonalAllActivity. Convert opens PersonalConverActivity.
 * The four extension rows open PersonalCoreActivity and differ only in their "extension" extra.
 * The link and QR-code rows instead show popups centred over a view looked up in the host
 * activity.
 */
class PersonalCenterClickListener implements View.OnClickListener {
	final PersonalCenterFragment fragment;

	PersonalCenterClickListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A single Intent variable is shared by the branches that start activities; each branch
		// builds its own intent before use.
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_center_return:
			fragment.getActivity().onBackPressed();
			break;
		case R.id.btn_personal_withdrawals:
			intent = new Intent(fragment.getActivity(), PersonalAllActivity.class);
			// The "or" extra tells PersonalAllActivity which record action to open with, here
			// RecordAction.EXPERSSIVE.
			intent.putExtra("or", RecordAction.EXPERSSIVE);
			fragment.startActivity(intent);
			break;
		case R.id.btn_personal_conver:
			intent = new Intent(fragment.getActivity(), PersonalConverActivity.class);
			fragment.startActivity(intent);
			break;
		case R.id.rl_personal_fx_link:
			String url = "www.baidu.com";
			String qrcodeurl = "";
			SharePopup link = new SharePopup(fragment.getActivity(), url, qrcodeurl, "");
			// The anchor is found through the activity, not the fragment's root view, so
			// R.id.ll_personal_all must exist in the host activity's view hierarchy.
			link.showAtLocation((View) fragment.getActivity().findViewById(R.id.ll_personal_all), Gravity.CENTER, 0, 0);
			break;
		case R.id.rl_personal_fx_qrcode:
			String qrurl = "www.baidu.com";
			QrCodePopup qr = new QrCodePopup(fragment.getActivity(), qrurl);
			qr.showAtLocation((View) fragment.getActivity().findViewById(R.id.ll_personal_all), Gravity.CENTER, 0, 0);
			break;
		case R.id.rl_ex_detailed:
			// This row and the three below it differ only in the DetailPage value: DETAILED,
			// MODEL, FRIENDS or REGIST.
			intent = new Intent(fragment.getActivity(), PersonalCoreActivity.class);
			intent.putExtra("extension", DetailPage.DETAILED);
			fragment.startActivity(intent);
			break;
		case R.id.rl_ex_model:
			intent = new Intent(fragment.getActivity(), PersonalCoreActivity.class);
			intent.putExtra("extension", DetailPage.MODEL);
			fragment.startActivity(intent);
			break;
		case R.id.rl_ex_friends:
			intent = new Intent(fragment.getActivity(), PersonalCoreActivity.class);
			intent.putExtra("extension", DetailPage.FRIENDS);
			fragment.startActivity(intent);
			break;
		case R.id.rl_ex_regist:
			intent = new Intent(fragment.getActivity(), PersonalCoreActivity.class);
			intent.putExtra("extension", DetailPage.REGIST);
			fragment.startActivity(intent);
			break;
		default:
			break;
		}
	}
}

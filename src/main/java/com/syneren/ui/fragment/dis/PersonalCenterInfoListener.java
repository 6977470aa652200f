/*
 * Binds the distribution center response to PersonalCenterFragment's views. On code "200" it
 * parses an OrderInfo and a VerifyInfo from the same body. It fills the name, balance and
 * extension-id texts, loads the head image and may reveal two sections. Any other code is silently
 * ignored, with no message shown, and the views keep their layout defaults.
 */
package com.syneren.ui.fragment.dis;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.syneren.R;
import com.syneren.model.OrderInfo;
import com.syneren.model.VerifyInfo;
import com.syneren.network.RequestManager;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;

class PersonalCenterInfoListener implements Response.Listener<String> {
	final PersonalCenterFragment fragment;

	PersonalCenterInfoListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		bindCenterInfo(response);
	}

	public void bindCenterInfo(String response) {
		Logger.e("分销中心信息：" + response);
		if (ResponseParser.getCode(response).equals("200")) {
			OrderInfo orderInfo = ResponseParser.parseOrderInfo(response);
			VerifyInfo verifyInfo = ResponseParser.parseVerifyInfo(response);
			// The views are filled from OrderInfo fields as named here: payType goes to the name,
			// money into the core_balance string, and createTime into the core_extension_id
			// string.
			fragment.nameView.setText(orderInfo.payType);
			fragment.balanceView.setText(fragment.getString(R.string.core_balance, orderInfo.money));
			fragment.extensionIdView
					.setText(fragment.getActivity().getString(R.string.core_extension_id, orderInfo.createTime));
			String headurl = orderInfo.ticketNum;
			// A non-empty URL is loaded through the shared ImageLoader, with the same placeholder
			// drawable shown while loading and on failure. An empty URL sets the placeholder
			// directly, without a request.
			if (!headurl.equals("")) {
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(fragment.headImage,
						R.drawable.shiwan, R.drawable.shiwan);
				RequestManager.getInstance().getImageLoader().get(headurl, listener);
			} else {
				fragment.headImage.setImageResource(R.drawable.shiwan);
			}
			if (verifyInfo.mobile.equals("1")) {
				// The sections are never hidden again here.
				fragment.promoteLayout.setVisibility(View.VISIBLE);
			}
			// The captcha flag controls the register section the same way the mobile flag controls
			// the promote section; any value other than "1" leaves it as it is.
			if (verifyInfo.captcha.equals("1")) {
				fragment.registerLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}

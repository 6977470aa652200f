/*
 * Closes the sign rules popup when its taste button is clicked, with no other action.
 */
package com.syneren.util;

import android.view.View;

class SignTasteClickListener implements View.OnClickListener {
	private final SignRulesPopup popup;
	SignTasteClickListener(SignRulesPopup signRulesPopup) {
		this.popup = signRulesPopup;
	}
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}

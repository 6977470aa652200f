/*
 * Dismisses the sign success popup on any touch that reaches its content, returning true so the
 * touch is consumed.
 */
package com.syneren.util;

import android.view.MotionEvent;
import android.view.View;

class SignTipsTouchListener implements View.OnTouchListener {
	private final SignSuccessPopup popup;

	SignTipsTouchListener(SignSuccessPopup signSuccessPopup) {
		this.popup = signSuccessPopup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popup.dismiss();
		return true;
	}
}

package com.syneren.util;

import android.view.MotionEvent;
import android.view.View;

class SignTipsTouchListener implements View.OnTouchListener {
	private final SignSuccessPopup popup;

	SignTipsTouchListener(SignSuccessPopup gifPopup) {
		this.popup = gifPopup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popup.dismiss();
		return true;
	}
}

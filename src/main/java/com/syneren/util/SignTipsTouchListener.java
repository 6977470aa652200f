package com.syneren.util;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
	private final SignSuccessPopup popup;

	TouchListener(SignSuccessPopup gifPopup) {
		this.popup = gifPopup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popup.dismiss();
		return true;
	}
}

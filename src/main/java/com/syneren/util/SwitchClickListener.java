/*
 * Handles clicks in the switch popup; only the close icon's id is matched and dismisses it, and
 * other ids are ignored.
 */
package com.syneren.util;

import android.view.View;

import com.syneren.R;

class SwitchClickListener implements View.OnClickListener {
	private final SwitchPopupWindow popup;

	SwitchClickListener(SwitchPopupWindow switchPopupWindow) {
		this.popup = switchPopupWindow;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_switch_close:
				popup.dismiss();
				break;
		}
	}
}

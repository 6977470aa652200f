package com.syneren.util;

import android.view.MotionEvent;
import android.view.View;

class SwitchTouchListener implements View.OnTouchListener {
    private final SwitchPopupWindow popup;

    SwitchTouchListener(SwitchPopupWindow switchPopupWindow) {
        this.popup = switchPopupWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        popup.dismiss();

        return true;
    }
}

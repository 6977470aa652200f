/*
 * Closes the share popup on any touch that reaches its content view, and returns true so that
 * touch is consumed.
 */
package com.syneren.util;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {
    private final SharePopup popup;

    DismissTouchListener(SharePopup sharePopup) {
        this.popup = sharePopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        popup.dismiss();
        return true;
    }
}

/*
 * When the calendar moves to another month, clears the current marks, updates the month label and
 * requests that month's history. It is registered only when a session id is stored.
 */
package com.syneren.ui.fragment.other;

import com.syneren.util.Logger;
import com.syneren.util.SignCalendarListener;

class SignMonthChangedListener implements SignCalendarListener {
    final SignFragment fragment;

    SignMonthChangedListener(SignFragment signFragment) {
        fragment = signFragment;
    }

    @Override
    public void onCalendarDateChanged(int year, int month) {
        fragment.clearSignedDays();
        Logger.e("清除List: " + fragment.signedDates.size());
        fragment.monthText.setText(year + "年" + month + "月");
        fragment.loadHistory(year + "", month + "");
    }
}

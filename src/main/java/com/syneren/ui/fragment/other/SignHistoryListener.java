/*
 * Applies one month of sign-in history. On code "200" it replaces the fragment's date list, sets
 * the signed flag if today is in it, fills the day count and reward texts from the parsed sign
 * info, and marks the dates on the calendar. Any other code closes the screen through a back
 * press.
 */
package com.syneren.ui.fragment.other;

import com.android.volley.Response;
import com.syneren.R;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;

class SignHistoryListener implements Response.Listener<String> {
    final SignFragment fragment;

    SignHistoryListener(SignFragment signFragment) {
        fragment = signFragment;
    }

    @Override
    public void onResponse(String response) {
        handleSignRecords(response);
    }

    public void handleSignRecords(String response) {
        Logger.e("签到记录：" + response);
        fragment.hideLoading();
        String code = ResponseParser.getCode(response);
        if (code.equals("200")) {
            // Replaces the list reference rather than filling the old list, so a later
            // clearSignedDays acts on this new list.
            fragment.signedDates = ResponseParser.parseDateList(response);
            Logger.e("TIme:" + fragment.today);
            // A match needs exact string equality with today. The loop does not stop after a
            // match, so later matches only repeat the same flag and title update.
            for (int i = 0; i < fragment.signedDates.size(); i++) {
                if (fragment.signedDates.get(i).equals(fragment.today)) {
                    fragment.signedToday = true;
                    fragment.titleText.setText(fragment.getActivity().getResources().getString(
                            R.string.sign_btn_titles));
                }
            }
            fragment.signInfo = ResponseParser.parseSignInfo(response);
            fragment.signDayText.setText(fragment.getActivity().getString(R.string.sign_btn_day,
                    fragment.signInfo.daysCount));

            // Type "1" uses the points wording and type "2" the money wording; any other type
            // leaves the tips, total and type labels as they were.
            if (fragment.signInfo.type.equals("1")) {
                fragment.tipsText.setText(fragment.getActivity().getString(
                        R.string.sign_day_tips, fragment.signInfo.tip)
                        + fragment.getActivity().getString(R.string.sign_all_integral));
                fragment.integralText.setText(fragment.signInfo.scoreCount);
                fragment.typeText.setText(fragment.getActivity().getString(
                        R.string.sign_all_integral));
            } else if (fragment.signInfo.type.equals("2")) {
                fragment.tipsText.setText(fragment.getActivity().getString(
                        R.string.sign_day_tips, fragment.signInfo.tip)
                        + fragment.getActivity().getString(R.string.sign_all_money));
                fragment.integralText.setText(fragment.signInfo.scoreCount);
                fragment.typeText.setText(fragment.getActivity().getString(R.string.sign_all_money));
            }
            // Runs for every "200" response, including one whose date list is empty.
            fragment.calendar.markDates(fragment.signedDates, 0);
        } else {
            fragment.getActivity().onBackPressed();
        }
    }
}

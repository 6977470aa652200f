/*
 * Handles the sign-in response. On code "200" it marks today as signed, changes the title, clears
 * the calendar marks, reloads the shown month's history and shows a success popup over the root
 * layout. Otherwise it shows the server's message.
 */
package com.syneren.ui.fragment.other;

import android.view.Gravity;
import android.view.View;

import com.android.volley.Response;
import com.syneren.R;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.SignSuccessPopup;

class SignCheckListener implements Response.Listener<String> {
    final SignFragment fragment;

    SignCheckListener(SignFragment signFragment) {
        fragment = signFragment;
    }

    @Override
    public void onResponse(String response) {
        handleSignResponse(response);
    }

    public void handleSignResponse(String response) {
        Logger.e("签到：" + response);
        // The loading indicator is hidden before the code is checked, so both branches leave it
        // hidden.
        fragment.hideLoading();
        String code = ResponseParser.getCode(response);
        if (code.equals("200")) {
            fragment.signedToday = true;
            fragment.titleText.setText(fragment.getActivity().getResources().getString(
                    R.string.sign_btn_titles));
            // Clearing first drops the old marks; loadHistory then refetches the month currently
            // shown, so today's new mark comes from the server's list.
            fragment.clearSignedDays();
            fragment.loadHistory(fragment.calendar.getCalendarYear() + "",
                    fragment.calendar.getCalendarMonth() + "");
            // Tip and type come from signInfo as last set by SignHistoryListener, not from this
            // response.
            SignSuccessPopup success = new SignSuccessPopup(fragment
                    .getActivity(), fragment.signInfo.tip, fragment.signInfo.type);
            success.showAtLocation((View) fragment.getActivity().findViewById(R.id.ll_sign_all), Gravity.CENTER, 0, 0);
        } else {
            fragment.showMsg(ResponseParser.getMessage(response));

        }
    }
}

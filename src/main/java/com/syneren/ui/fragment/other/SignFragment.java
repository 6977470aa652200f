/*
 * Shows a monthly sign-in calendar and lets the user sign in for today. On first creation it sets
 * default labels and reads the session id from UserPrefs. Only when a session id is stored does it
 * load the current month's history and listen for month changes. History and sign-in responses go
 * to SignHistoryListener and SignCheckListener, which write the package-private fields directly.
 * The signedToday flag controls the sign-in button and is set by either listener.
 */
package com.syneren.ui.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.SignInInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.Logger;
import com.syneren.util.SignCalendar;
import com.syneren.util.TimeFormatter;
import com.syneren.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到
 */
public class SignFragment extends BaseTitleFragment {
    SignCalendar calendar;
    TextView monthText, titleText, integralText, signDayText, tipsText, typeText;
    /**
     * today is the current date string from TimeFormatter; SignHistoryListener compares it with
     * each returned date by exact equality, so both must use the same format.
     */
    String sessionId, today;
    SignInInfo signInfo;
    List<String> signedDates = new ArrayList<String>();
    /**
     * Starts false; nothing in this code sets it back to false, so moving to another month keeps
     * its value.
     */
    boolean signedToday = false;
    private View view;
    private TextView tasteText;
    private LinearLayout signButton;
    private RelativeLayout returnLayout;
    public Response.Listener<String> checkListener = new SignCheckListener(this);
    public Response.Listener<String> historyListener = new SignHistoryListener(this);
    public View.OnClickListener clickListener = new SignClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and set up once, so the default labels and the first history load
        // also run only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.sign_fragment, container, false);
            init();

            today = new TimeFormatter().getCurrentDate();
            monthText.setText(calendar.getCalendarYear() + "年"
                    + calendar.getCalendarMonth() + "月");
            sessionId = UserPrefs.getInstance(getActivity()).getUserSid();
            Logger.e("session_id: " + ("".equals(sessionId) ? "empty" : "present"));
            // Placeholder texts until history arrives: a day count of 0, and sign_day_tips filled
            // with a fixed value of 10 followed by the points wording.
            signDayText.setText(getActivity().getResources().getString(
                    R.string.sign_btn_day, 0));
            tipsText.setText(getActivity().getResources().getString(
                    R.string.sign_day_tips, 10)
                    + getActivity().getString(R.string.sign_all_integral));
            typeText.setText(getActivity().getString(R.string.sign_all_integral));
            // Without a session id, no history is requested and no month-change listener is
            // attached, so paging the calendar loads nothing.
            if (!sessionId.equals("")) {
                Logger.e("签到记录：" + calendar.getCalendarYear() + "-" + calendar.getCalendarMonth());
                loadHistory(calendar.getCalendarYear() + "",
                        calendar.getCalendarMonth() + "");

                calendar.setOnCalendarDateChangedListener(new SignMonthChangedListener(this));

            }
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Empties the list in place and clears the calendar marks, but only when the list has entries;
     * with an empty list the calendar is left untouched.
     */
    public void clearSignedDays() {
        if (signedDates.size() > 0) {
            Logger.e("清除List");
            signedDates.removeAll(signedDates);
            calendar.clearAll();
        }
    }

    /**
     * Posts the session id to the check-in endpoint; the loading indicator shown here is hidden by
     * SignCheckListener.
     */
    final void checkSign() {
        showLoading(getActivity().getString(R.string.general_load), false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionId);
        StringParamsRequest requestCheckSign = new StringParamsRequest(
                Request.Method.POST, "https://store.example/index.php/api/user/checkin_check",
                checkListener, errorListener, params);

        requestCheckSign.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(requestCheckSign, this);
    }

    /**
     * The caller passes year and month as strings built by concatenating the calendar's ints with
     * "", and the response goes to historyListener. Both the first load and each month change come
     * through here.
     */
    final void loadHistory(String year, String month) {

        showLoading(getActivity().getString(R.string.general_load), false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("year", year);
        params.put("month", month);
        params.put("session_id", sessionId);
        StringParamsRequest requestCheckHistory = new StringParamsRequest(
                Request.Method.POST, "https://store.example/index.php/api/user/checkin_history",
                historyListener, errorListener, params);
        requestCheckHistory.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance()
                .addToRequestQueue(requestCheckHistory, this);

    }

    /**
     * Binds the layout's views; only the sign button, the back row and the rules text get the
     * shared click listener.
     */
    public void init() {
        calendar = (SignCalendar) view.findViewById(R.id.sc_sign);
        monthText = (TextView) view.findViewById(R.id.tv_sign_month);
        titleText = (TextView) view.findViewById(R.id.tv_sign_title);
        integralText = (TextView) view.findViewById(R.id.sign_integral);
        signDayText = (TextView) view.findViewById(R.id.tv_sign_sumtime);
        tasteText = (TextView) view.findViewById(R.id.tv_sign_taste);
        tipsText = (TextView) view.findViewById(R.id.tv_sign_tips);
        typeText = (TextView) view.findViewById(R.id.tv_sign_type);
        signButton = (LinearLayout) view.findViewById(R.id.ib_sign_btn);
        returnLayout = (RelativeLayout) view.findViewById(R.id.rl_sign_return);
        signButton.setOnClickListener(clickListener);
        returnLayout.setOnClickListener(clickListener);
        tasteText.setOnClickListener(clickListener);
    }
}

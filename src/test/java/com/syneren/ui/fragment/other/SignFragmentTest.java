/*
 * Covers the check-in page. A SignActivity built before any login refuses the button with a login
 * toast. A new logged-in user then reaches the page from the home, starts at zero days with no
 * signed dates, checks in once to get one day, today's date and a points popup, and a second tap
 * only brings a toast. Swipes on the fragment's calendar move to the previous month, which has no
 * check-ins, and back again, where today is marked once more. The rules popup closes from its own
 * button, and popupText reads a text view inside a popup's content.
 */
package com.syneren.ui.fragment.other;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.ui.MainActivity;
import com.syneren.ui.activity.SignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class SignFragmentTest {

    /**
     * A PopupWindow has its own content view, so its text views are looked up there and not in the
     * activity.
     */
    static String popupText(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void aLoggedInUserChecksInOnceADayFromTheHomeAndTheCalendarMarksTheMonthsCheckIns() throws Exception {
        awaitReady();
        SignActivity guest = Robolectric.buildActivity(SignActivity.class).setup().get();
        guest.findViewById(R.id.ib_sign_btn).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

        freshUser("13855556666");
        MainActivity main = login("13855556666");
        main.findViewById(R.id.main_tab_rdoBtn_home).performClick();
        until(() -> main.findViewById(R.id.rl_lndiana_sign) != null && main.findViewById(R.id.rl_lndiana_sign).isShown());
        main.findViewById(R.id.rl_lndiana_sign).performClick();
        SignActivity sign = (SignActivity) follow(main);
        SignFragment page = page(sign);
        // Both conditions are needed: the zero-day text and the latest dialog no longer showing
        // mean the page's loading has finished.
        until(() -> text(sign, R.id.tv_sign_sumtime).equals("已连续签到0天") && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("明日签到可得10积分", text(sign, R.id.tv_sign_tips));
        assertTrue(page.signedDates.isEmpty());

        sign.findViewById(R.id.ib_sign_btn).performClick();
        // LocalDate.toString gives year-month-day with zero padding, which is the form signedDates
        // is checked against.
        String today = LocalDate.now().toString();
        until(() -> text(sign, R.id.tv_sign_sumtime).equals("已连续签到1天") && page.signedDates.contains(today));
        assertEquals("今日已签到", text(sign, R.id.tv_sign_title));
        assertTrue(overHttps("user/checkin_check"));
        // The application shadow's latest popup window is the success tip shown after the
        // check-in.
        PopupWindow success = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(success.isShowing());
        assertEquals("10", popupText(success, R.id.tv_tip_type));
        assertEquals("积分", popupText(success, R.id.tv_tips_types));
        // The tip is dismissed before the second tap, so only the toast can answer that tap.
        success.dismiss();
        sign.findViewById(R.id.ib_sign_btn).performClick();
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());

        // a swipe to the right shows the month before, whose history has no check-in; back again, today's
        long now = SystemClock.uptimeMillis();
        // Both events share the down time now, and x moves from 40 to 300 while y moves only from
        // 50 to 55, making a rightward horizontal swipe of 260 pixels.
        page.calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 50, 0));
        page.calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300, 55, 0));
        LocalDate before = LocalDate.now().minusMonths(1);
        // The title has no zero padding, and minusMonths also rolls the year back when the current
        // month is January.
        assertEquals(before.getYear() + "年" + before.getMonthValue() + "月", text(sign, R.id.tv_sign_month));
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page.signedDates.isEmpty());
        // The mirrored swipe, from 300 to 40, returns to the current month.
        page.calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_DOWN, 300, 50, 0));
        page.calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 40, 55, 0));
        until(() -> page.signedDates.contains(today));

        sign.findViewById(R.id.tv_sign_taste).performClick();
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The rules popup must be a different popup from the success tip.
        assertTrue(rules.isShowing() && rules != success);
        rules.getContentView().findViewById(R.id.btn_sign_taste).performClick();
        assertTrue(!rules.isShowing());
    }
}

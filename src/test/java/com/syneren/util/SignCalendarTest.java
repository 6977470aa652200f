package com.syneren.util;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SignCalendarTest {

    private final int[] told = new int[2];

    private void swipe(SignCalendar calendar, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 55, 0));
    }

    @Test
    public void aSwipeChangesTheMonthAndTellsTheListenerYearAndMonth() {
        SignCalendar calendar = new SignCalendar(RuntimeEnvironment.getApplication(), null);
        calendar.setOnCalendarDateChangedListener(new SignCalendarListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                told[0] = year;
                told[1] = month;
            }
        });
        Calendar expected = Calendar.getInstance();
        assertEquals(expected.get(Calendar.MONTH) + 1, calendar.getCalendarMonth());

        swipe(calendar, 300, 40); // to the left: the next month
        expected.set(Calendar.DAY_OF_MONTH, 1);
        expected.add(Calendar.MONTH, 1);
        assertEquals(expected.get(Calendar.YEAR), told[0]);
        assertEquals(expected.get(Calendar.MONTH) + 1, told[1]);
        assertEquals(told[1], calendar.getCalendarMonth());

        for (int i = 0; i < 12; i++) {
            swipe(calendar, 40, 300); // to the right: back a month, across the year
        }
        expected.add(Calendar.MONTH, -12);
        assertEquals(expected.get(Calendar.YEAR), told[0]);
        assertEquals(expected.get(Calendar.MONTH) + 1, told[1]);
        assertEquals(told[0], calendar.getCalendarYear());
    }
}

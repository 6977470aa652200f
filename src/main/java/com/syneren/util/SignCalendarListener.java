/*
 * Callback given the year and month when the calendar date changes.
 */
package com.syneren.util;

public interface SignCalendarListener {

    void onCalendarDateChanged(int year, int month);
}

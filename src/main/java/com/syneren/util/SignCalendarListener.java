package com.syneren.util;

public interface SignCalendarListener {

    void onIndexChanged(int newMonth, int newYear);
}

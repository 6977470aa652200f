package com.syneren.util;

import android.os.SystemClock;

/**
 * Remembers since when the shown tab of the main page is shown; MainFragment resets it on every
 * tab switch.
 */
public class TabStateTracker {

    private long shownSince = SystemClock.elapsedRealtime();

    public void reset() {
        shownSince = SystemClock.elapsedRealtime();
    }
}

package com.syneren.util;

/**
 * Told when a CountdownView has counted down to zero.
 */
public interface CountdownListener {

    /**
     * The finished view is passed, so one listener can serve several views.
     */
    void onCountdownFinish(CountdownView cv);
}

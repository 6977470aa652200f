/*
 * Error-level logging under one tag; String.valueOf logs a null message as "null".
 */
package com.syneren.util;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {
    private static final String TAG = "syneren";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

// Stand-in for QQ's open SDK (Tencent connect), which is not rebuilt here.
// Answers: getMainHandler returns a Handler on the main Looper.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadManager {
    private ThreadManager() {
    }

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}

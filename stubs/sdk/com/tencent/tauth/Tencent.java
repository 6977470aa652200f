// Stand-in for QQ's open SDK (Tencent connect), which is not rebuilt here.
// Answers: QQ is not installed on this device; createInstance returns an instance and
// shareToQQ and login do nothing but tell the listener onError("QQ is not installed").
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public static final int ERROR_QQ_NOT_INSTALLED = -1;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Unlike QQ's SDK, never opens QQ; always reports onError.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
        return -1;
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed"));
        }
    }
}

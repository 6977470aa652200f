// Stand-in for WeChat's open SDK, which is not rebuilt here.
// Answers: the WeChat app is not installed on this device, so nothing is ever sent to it.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Registers the app id; always answers true. */
    boolean registerApp(String appId);

    /** Sends nothing (WeChat is not installed); always answers false. */
    boolean sendReq(BaseReq req);

    /** Finds no WeChat callback in the intent: calls nothing, answers false. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

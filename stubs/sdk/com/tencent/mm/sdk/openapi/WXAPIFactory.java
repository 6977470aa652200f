// Stand-in for WeChat's open SDK, which is not rebuilt here.
// Answers: createWXAPI returns an IWXAPI for a device without WeChat
// (registerApp true, sendReq sends nothing and answers false, handleIntent calls nothing and answers false).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledApi();
    }

    /**
     * Unlike WeChat's SDK: sends nothing, never calls handlers.
     */
    private static final class NotInstalledApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}

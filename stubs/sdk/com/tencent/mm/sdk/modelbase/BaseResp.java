// Stand-in for WeChat's open SDK, which is not rebuilt here.
// Answers: base of the response data holders; errCode plus the ErrCode constants the app switches on
// (0 = ok and -2 = cancelled, matching the literals WXPayEntryActivity compares errCode with).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public static final class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;

        private ErrCode() {
        }
    }
}

// Stand-in for WeChat's open SDK, which is not rebuilt here.
// Answers: the callback interface the app implements; this stand-in never calls it.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

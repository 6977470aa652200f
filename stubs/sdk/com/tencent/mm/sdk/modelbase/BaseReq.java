// Stand-in for WeChat's open SDK, which is not rebuilt here.
// Answers: base of the request data holders; carries the transaction id the app sets.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}

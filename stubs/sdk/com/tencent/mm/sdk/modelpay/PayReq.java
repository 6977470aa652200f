// Stand-in for WeChat's open SDK, which is not rebuilt here.
// Answers: the payment request as a plain data holder; sending it through IWXAPI pays nothing.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}

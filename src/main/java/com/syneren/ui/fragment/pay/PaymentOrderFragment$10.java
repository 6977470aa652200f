/*
 * Handles the server's WeChat signing response. On code "200" it marks the WeChat payment as
 * started in UserPrefs, parses the payment fields and hands a signed PayReq to the fragment's
 * wxApi; any other code shows the server message.
 */
package com.syneren.ui.fragment.pay;

import com.android.volley.Response;
import com.syneren.APP;
import com.syneren.config.AppConfig;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 *  微信支付签名
 */
 class PaymentOrderFragment$10 implements Response.Listener<String> {
    final  PaymentOrderFragment fragment;

    PaymentOrderFragment$10(PaymentOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String responese) {
        handleWechatSignResponse(responese);
    }

    public void handleWechatSignResponse(String responese) {
        // The loading dialog is hidden first, whatever the code, because requestWechatSign showed
        // it before sending.
        fragment.hideLoading();
        Logger.e("微信支付："+responese);
        String code = ResponseParser.getCode(responese);
        if (code.equals("200")) {
            UserPrefs.getInstance(fragment.getActivity()).setWxPays("1");
            ResponseParser.parseWxPayData(responese);
            // Parsing runs first and the request is then filled from the APP fields, so these two
            // steps must keep this order.
            PayReq request = new PayReq();
            request.appId = AppConfig.APPID;
            request.partnerId = APP.partnerId;
            request.prepayId= APP.prepayId;
            request.nonceStr= APP.nonceStr;
            request.timeStamp=APP.timeStamp;
            request.packageValue = "Sign=WXPay";
            request.sign= APP.sign;

            fragment.wxApi.sendReq(request);
        }else{
            fragment.showMsg(ResponseParser.getMessage(responese));
        }
    }
}

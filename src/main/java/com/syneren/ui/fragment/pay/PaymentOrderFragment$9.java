/*
 * Handles the server's Alipay signing response and launches the payment. On code "200" it reads
 * the signature, amount and order number from the data and URL-encodes the signature. It appends
 * the signature and sign type to the order string, then starts PaymentOrderFragment$9$1 on a new
 * thread so the PayTask call stays off the UI thread. Other codes show the server message.
 */
package com.syneren.ui.fragment.pay;

import com.android.volley.Response;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝签名
 */
 class PaymentOrderFragment$9 implements Response.Listener<String> {
    final  PaymentOrderFragment fragment;

    PaymentOrderFragment$9(PaymentOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        handleAlipaySignResponse(response);
    }

    public void handleAlipaySignResponse(String response) {
        Logger.e(" \u3000 " + response);
        String code = ResponseParser.getCode(response);
        if (code.equals("200")) {
            String data = ResponseParser.getData(response);
            String sign = ResponseParser.getSign(data);
            Logger.e("SIGN签名: " + sign);
            try {
                // If encoding throws, the raw signature is kept; UTF-8 is a charset that every
                // Java platform must support.
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String payMoney = ResponseParser.getMoney(data);
            Logger.e("金额1：" + payMoney);
            String orderNum = ResponseParser.getOrderNum(data);

            String payInfo;
            // In mixed mode the order string is rebuilt from the server's amount and order number,
            // replacing the one payWithAlipay built from the on-screen figure.
            if (fragment.mixedPayment) { // 零头支持模式
                fragment.alipayOrderInfo = fragment.buildAlipayOrderInfo("示例商城", "示例商城", payMoney, orderNum);
                Logger.e("签名之后订单信息：" + fragment.alipayOrderInfo);
                payInfo = fragment.alipayOrderInfo + "&sign=\"" + sign + "\"&" + fragment.getSignTypeParam();
            } else {  // 全部支持模式
                payInfo = fragment.alipayOrderInfo
                        + "&sign=\"" + sign + "\"&" + fragment.getSignTypeParam();
            }
            Logger.e("提交支付宝：" + payInfo);
            Runnable payRunnable = new PaymentOrderFragment$9$1(this, payInfo);

            // 在子线程中调用支付宝支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            fragment.showMsg(ResponseParser.getMessage(response));
        }
    }
}

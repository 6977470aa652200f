/*
 * Handles the order-state query sent from onStart. Only a code of "200" is acted on: a state of
 * "1" keeps the payment screen open, while any other state finishes the host activity; other codes
 * are only logged.
 */
package com.syneren.ui.fragment.pay;

import com.android.volley.Response;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;

/**
 *  网页支付
 */
 class PaymentOrderFragment$2 implements Response.Listener<String> {
    final  PaymentOrderFragment fragment;

    PaymentOrderFragment$2(PaymentOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String responese) {
        handleWebPayResponse(responese);
    }

    public void handleWebPayResponse(String responese) {
        Logger.e("网页支付："+responese);
        String code = ResponseParser.getCode(responese);
        if (code.equals("200")) {
            String stateCode =ResponseParser.getState(responese);
            if(stateCode.equals("1")){
            }else{
                fragment.getActivity().finish();
            }
        }
    }
}

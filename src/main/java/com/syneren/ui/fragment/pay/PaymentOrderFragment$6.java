/*
 * Handles the balance-payment response. On code "200" it hides the loading dialog shown by
 * payWithBalance, posts TypeParam("1") on the default EventBus as a successful Alipay result does,
 * and backs out of the screen. Any other code hides the dialog and shows the server message.
 */
package com.syneren.ui.fragment.pay;

import com.android.volley.Response;
import com.syneren.config.TypeParam;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;

import de.greenrobot.event.EventBus;

 class  PaymentOrderFragment$6 implements Response.Listener<String> {
    final  PaymentOrderFragment fragment;

    PaymentOrderFragment$6(PaymentOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String responese) {
        handleBalancePayResponse(responese);
    }

    public void handleBalancePayResponse(String responese) {
        Logger.e("余额支付："+responese);
        String code = ResponseParser.getCode(responese);
        if (code.equals("200")) {
            fragment.hideLoading();
            EventBus.getDefault().post(new TypeParam("1"));
            fragment.getActivity().onBackPressed();
        }else{
            fragment.hideLoading();
            fragment.showMsg(ResponseParser.getMessage(responese));
        }
    }
}

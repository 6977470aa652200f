/*
 * Receives the Alipay result string on the thread this handler is bound to and turns it into user
 * feedback. The worker thread that runs the payment posts a message with what 1 and the raw result
 * as obj. A status of "9000" shows a success toast, posts TypeParam("1") on the default EventBus
 * and finishes the host activity. "8000" and any other status only show a toast and leave the
 * screen open.
 */
package com.syneren.ui.fragment.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.syneren.config.TypeParam;
import com.syneren.util.Logger;
import com.syneren.util.PayResult;

import de.greenrobot.event.EventBus;

/**
 *  支付宝
 */
class  PaymentOrderFragment$1 extends Handler {
    final  PaymentOrderFragment fragment;

    PaymentOrderFragment$1(PaymentOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 1 carries a payment result; messages with any other code are ignored.
        switch (msg.what) {
            case 1:
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResult();
                Logger.e("返回验证信息："+resultInfo);
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(fragment.getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new TypeParam("1"));
                    fragment.getActivity().finish();
                } else {
                    // “8000”代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(fragment.getActivity(), "支付结果确认中",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值为支付失败
                        Toast.makeText(fragment.getActivity(), "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}

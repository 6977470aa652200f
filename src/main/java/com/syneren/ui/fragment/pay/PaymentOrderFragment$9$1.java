/*
 * Runs the Alipay PayTask with the signed order string on a worker thread. It then posts the
 * result string to the fragment's mHandler as a message with what 1, where the UI-thread handler
 * interprets it.
 */
package com.syneren.ui.fragment.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

 class PaymentOrderFragment$9$1 implements Runnable {
        final  PaymentOrderFragment$9 listener;
        final  String payInfo;

        PaymentOrderFragment$9$1(PaymentOrderFragment$9 listener, String payInfo) {
            this.listener = listener;
            this.payInfo = payInfo;
        }

    @Override
    public void run() {
            // 调用支付宝支付接口，获取支付结果
            String result =    new PayTask(listener.fragment.getActivity()).pay(payInfo,true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            listener.fragment.mHandler.sendMessage(msg);
        }
    }

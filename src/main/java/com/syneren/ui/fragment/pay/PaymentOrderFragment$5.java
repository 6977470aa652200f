/*
 * Dispatches clicks from the fragment's return icon, paid-order row and pay button by view id. The
 * return icon opens the give-up dialog, and the paid row toggles the order number panel and its
 * arrow. The pay button picks a payment path from the flags and method that the balance checkbox
 * and radio group keep current.
 */
package com.syneren.ui.fragment.pay;

import android.view.View;

import com.syneren.R;
import com.syneren.util.AppInstallChecker;
import com.syneren.util.Logger;

class  PaymentOrderFragment$5 implements View.OnClickListener {
    final  PaymentOrderFragment fragment;

    PaymentOrderFragment$5(PaymentOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_payment_return:
                fragment.showGiveUpDialog();
                break;
            case R.id.rl_payment_order_paid:
                // paidExpanded tracks the panel state; the second test is always true when
                // reached, so the two branches simply alternate.
                if (fragment.paidExpanded) {
                    fragment.arrowIcon
                            .setBackgroundResource(R.drawable.lower_arrow);
                    fragment.orderNoLayout.setVisibility(View.GONE);
                    fragment.paidExpanded = false;
                } else if (!fragment.paidExpanded) {
                    fragment.arrowIcon.setBackgroundResource(R.drawable.up_arrow);
                    fragment.orderNoLayout.setVisibility(View.VISIBLE);
                    fragment.paidExpanded = true;
                }
                break;
            case R.id.btn_payment_pay:
                Logger.e("MEthod: "+fragment.method+"  "+fragment.balanceCovers+ "  "+fragment.mixedPayment);
                // balanceCovers takes priority over the chosen method, so a balance payment
                // ignores the radio selection.
                if (fragment.balanceCovers) { // 余额抵除费用
                    fragment.payWithBalance();
                } else {
                    // Methods are matched by their displayed labels, and a label matching neither
                    // string makes the click do nothing. Each external method first checks that
                    // its app is installed and otherwise shows a message.
                    if (fragment.method.equals("支付宝支付")) {
                        if(AppInstallChecker.isAlipayInstalled(fragment.getActivity())){
                            fragment.payWithAlipay();
                        }else{
                            fragment.showMsg(fragment.getResources().getString(R.string.general_ali));
                        }
                    } else if (fragment.method.equals("微信支付")) {
                        if(AppInstallChecker.isWechatInstalled(fragment.getActivity())){
                            fragment.requestWechatSign(fragment.sessionId);
                        }else{
                            fragment.showMsg(fragment.getResources().getString(R.string.general_wx));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}

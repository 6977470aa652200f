/*
 * Negative button of the give-up dialog confirms leaving: it calls onBackPressed on the host
 * activity and abandons the payment screen.
 */
package com.syneren.ui.fragment.pay;

import android.content.DialogInterface;

 class  PaymentOrderFragment$8 implements DialogInterface.OnClickListener {
    final  PaymentOrderFragment fragment;

    PaymentOrderFragment$8(PaymentOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().onBackPressed();
    }
}

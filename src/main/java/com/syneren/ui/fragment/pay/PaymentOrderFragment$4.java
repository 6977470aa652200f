/*
 * Copies the label of the newly checked radio button into the fragment's method field. The pay
 * button handler compares that field against the exact WeChat and Alipay label strings, so the
 * button labels must match them.
 */
package com.syneren.ui.fragment.pay;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syneren.util.Logger;

 class  PaymentOrderFragment$4 implements RadioGroup.OnCheckedChangeListener {
    final  PaymentOrderFragment fragment;

    PaymentOrderFragment$4(PaymentOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = group.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) fragment.rootView.findViewById(id);
        Logger.e(" 支付方式：" + radioButton.getText().toString());
        fragment.method = radioButton.getText().toString();
    }
}

/*
 * Reacts to the use-balance checkbox by recomputing the amount still owed and the flags that the
 * pay button handler uses to pick a payment path. Checked with a balance at least equal to the
 * total, it sets balanceCovers and hides the other methods. Checked with a smaller balance, it
 * sets mixedPayment and shows total minus balance; for example, a total of 100 and a balance of 30
 * shows 70. Unchecked, it clears both flags and shows the full total.
 */
package com.syneren.ui.fragment.pay;

import android.view.View;
import android.widget.CompoundButton;

import com.syneren.R;
import com.syneren.util.Logger;

import java.text.DecimalFormat;

 class  PaymentOrderFragment$3 implements CompoundButton.OnCheckedChangeListener {
    final  PaymentOrderFragment fragment;
    final DecimalFormat format;
    PaymentOrderFragment$3( PaymentOrderFragment fragment,DecimalFormat format) {
        this.fragment = fragment;
    this.format=format;
    }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (isChecked) {
                // The text is set before the branch even when the balance exceeds the total, which
                // gives a negative figure, but that case hides the view right after.
                fragment.finalMoneyText.setText(fragment.getString(
                        R.string.confirm_order_total_money, format.format(fragment.total- fragment.balance)));
                if(fragment.balance-fragment.total >= 0) {
                    Logger.e("余额");
                    fragment.balanceCovers = true;
                    fragment.mixedPayment = false;
                    fragment.finalMoneyText.setVisibility(View.GONE);
                    fragment.otherPayGroup.setVisibility(View.GONE);
                }else{
                    Logger.e("一起");
                    fragment.balanceCovers = false;
                    fragment.mixedPayment = true;
                    fragment.finalMoneyText.setVisibility(View.VISIBLE);
                    fragment.otherPayGroup.setVisibility(View.VISIBLE);
                }
            } else {
                Logger.e("一起");
                fragment.balanceCovers = false;
                fragment.mixedPayment = false;
                fragment.finalMoneyText.setText(fragment.getString(
                        R.string.confirm_order_total_money, format.format(fragment.total)));
                fragment.finalMoneyText.setVisibility(View.VISIBLE);
                fragment.otherPayGroup.setVisibility(View.VISIBLE);
            }
        }
    }

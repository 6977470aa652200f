package com.syneren.ui.fragment.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.model.PaymentInfo;
import com.syneren.ui.activity.SumbitOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pay page works out from the balance and the total whether the balance pays all, a part or nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentOrderFragmentTest {

    private SumbitOrderActivity open(String balance, String total) {
        PaymentInfo payment = new PaymentInfo();
        payment.order_id = "7";
        payment.order_num = "A2024007";
        payment.money = balance;
        payment.total_pice = total;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SumbitOrderActivity.class);
        intent.putExtra("payment", payment);
        return Robolectric.buildActivity(SumbitOrderActivity.class, intent).setup().get();
    }

    private static String text(SumbitOrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aBalanceThatCoversTheTotalPaysAloneAndHidesTheOtherMethods() {
        SumbitOrderActivity activity = open("100", "30");
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_payment_balance)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.rg_payment_other).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_payment_final_money).getVisibility());
    }

    @Test
    public void aSmallerBalancePaysAPartAndTheRestIsTheAmountAnotherMethodPays() {
        SumbitOrderActivity activity = open("10", "30");
        CheckBox balance = (CheckBox) activity.findViewById(R.id.cb_payment_balance);
        assertTrue(balance.isChecked());
        String rest = text(activity, R.id.tv_payment_final_money);
        // the Alipay amount is this text without its 3-character unit
        assertEquals("20", rest.substring(0, rest.length() - 3));

        balance.performClick();
        String all = text(activity, R.id.tv_payment_final_money);
        assertEquals("30", all.substring(0, all.length() - 3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rg_payment_other).getVisibility());
    }

    @Test
    public void noBalanceLeavesTheBalanceOffAndTheOrderNumberShowsOnATap() {
        SumbitOrderActivity activity = open("0", "30");
        CheckBox balance = (CheckBox) activity.findViewById(R.id.cb_payment_balance);
        assertFalse(balance.isChecked());
        assertFalse(balance.isEnabled());

        activity.findViewById(R.id.rl_payment_order_paid).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_payment_order_no).getVisibility());
        assertEquals("订单号：A2024007", text(activity, R.id.tv_payment_order_no));
    }
}

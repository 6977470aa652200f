package com.syneren.ui.fragment.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.StandIn;
import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.ui.MainActivity;
import com.syneren.ui.fragment.personal.LndianaRecordsFragmentTest;
import com.syneren.ui.activity.ConfirmOrderActivity;
import com.syneren.ui.activity.SumbitOrderActivity;
import com.syneren.ui.activity.PersonalConverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The confirm page shows the order the cart hands it, as the cart's page opens it; submitting it
 * opens the payment page with its order number and 30-minute countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderFragmentTest {

    @Test
    public void showsTheItemsAndTotalsOfTheOrderArgument() {
        PersonalConverActivity activity = Robolectric.buildActivity(PersonalConverActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("order", "{\"number\":\"2\",\"money\":\"30\",\"list\":["
                + "{\"name\":\"手机\",\"reason\":\"10\"},{\"name\":\"耳机\",\"reason\":\"20\"}]}");
        args.putString("cart_id", "5,6");
        activity.navigate(true, null, args, ConfirmOrderFragment.class);
        ShadowLooper.idleMainLooper();

        assertEquals("共2件商品", ((TextView) activity.findViewById(R.id.tv_confirm_commodity_total)).getText().toString());
        assertEquals("合计：30夺宝币", ((TextView) activity.findViewById(R.id.tv_confirm_money)).getText().toString());
        assertEquals("30夺宝币", ((TextView) activity.findViewById(R.id.tv_confirm_total_money)).getText().toString());
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_order_list)).getAdapter().getCount());
    }

    /** Starts the activity the page started, as Android would */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** With the shares of the period in the local cart, logs in on the me tab and opens the cart tab */
    public static MainActivity cartTab(String phone, String nperId, int shares) throws Exception {
        StandIn.awaitReady();
        new CartDao(RuntimeEnvironment.getApplication()).add(new DetailedInfo(nperId, "", "", "", "", "1", "", "1", shares, 0));
        final MainActivity main = LndianaRecordsFragmentTest.login(phone);
        main.findViewById(R.id.main_tab_rdoBtn_state).performClick();
        StandIn.until(() -> main.findViewById(R.id.lv_detailed_list) != null
                && ((ListView) main.findViewById(R.id.lv_detailed_list)).getAdapter().getCount() > 0);
        return main;
    }

    /** The cart tab settled: the confirm page is started */
    static MainActivity settle(String phone, String nperId, int shares) throws Exception {
        final MainActivity main = cartTab(phone, nperId, shares);
        main.findViewById(R.id.btn_detailed_settle).performClick();
        StandIn.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    /** The payment page of the order the settled cart makes */
    static SumbitOrderActivity payPage(MainActivity settled) throws Exception {
        final Activity confirm = follow(settled);
        confirm.findViewById(R.id.btn_confirm_sumbit).performClick();
        StandIn.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertTrue(confirm.isFinishing());
        return (SumbitOrderActivity) follow(confirm);
    }

    @Test
    public void submittingTheSettledCartOpensItsPaymentPage() throws Exception {
        MainActivity main = settle("13700137000", "106", 10);
        Activity confirm = follow(main);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        String items = ((TextView) confirm.findViewById(R.id.tv_confirm_commodity_total)).getText().toString();
        assertTrue(items, items.matches("共\\d+件商品"));

        confirm.findViewById(R.id.btn_confirm_sumbit).performClick();
        StandIn.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertTrue(confirm.isFinishing());
        assertFalse(main.isFinishing());
        SumbitOrderActivity pay = (SumbitOrderActivity) follow(confirm);
        String number = ((TextView) pay.findViewById(R.id.tv_payment_order_no)).getText().toString();
        assertTrue(number, number.matches("订单号：D\\d+"));
        String left = ((TextView) pay.findViewById(R.id.cv_pay_countdown)).getText().toString();
        assertTrue(left, left.startsWith("29:") || left.startsWith("30:"));
        PaymentOrderFragmentTest.settle();
    }
}

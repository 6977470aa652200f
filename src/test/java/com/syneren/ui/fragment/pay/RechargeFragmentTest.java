/*
 * Reaches the recharge page from the me tab, either directly or from the recharge records.
 * payByAlipay picks an amount button, selects Alipay, pays and waits for the failure toast. The
 * records test plays the result flow by hand: it captures the intent started for result, finishes
 * the recharge page, and delivers its result code back, so the records page reloads and gains
 * exactly one row.
 */
package com.syneren.ui.fragment.pay;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.model.ResultInfo;
import com.syneren.ui.MainActivity;
import com.syneren.ui.activity.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * Recharging from the me tab: Alipay's stand-in answers unpaid and the recharge stays unpaid,
 * WeChat is not installed; the records list each recharge and reload after one.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {

    /** Recharges the amount of the button by Alipay: the stand-in answers unpaid */
    private static void payByAlipay(final Activity recharge, int amountButton) throws Exception {
        recharge.findViewById(amountButton).performClick();
        recharge.findViewById(R.id.rb_payment_alipay).performClick();
        // Reset so the wait below cannot match a failure toast left by an earlier payment.
        ShadowToast.reset();
        recharge.findViewById(R.id.btn_recharge_pay).performClick();
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAmountByAlipayStaysUnpaidAndWeChatIsNotInstalled() throws Exception {
        // Installed before login and the page build, so the Alipay option exists when payByAlipay
        // selects it.
        installAlipay();
        MainActivity main = login("13700137000");
        main.findViewById(R.id.me_recharge).performClick();
        final Activity recharge = follow(main);
        assertTrue(recharge instanceof RechargeActivity);

        payByAlipay(recharge, R.id.btn_recharge_five);
        // leaving the page and coming back asks the recharge's state: unpaid, so the page stays
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // Stop then start imitates returning from Alipay, which makes the page ask the recharge's
        // state; settle lets the reply land before the assertion.
        instrumentation.callActivityOnStop(recharge);
        instrumentation.callActivityOnStart(recharge);
        PaymentOrderFragmentTest.settle();
        assertFalse(recharge.isFinishing());

        ((EditText) recharge.findViewById(R.id.et_recharge_six)).setText("33");
        // The typed 33 goes into the custom field, which is then clicked as a user would select it
        // instead of a preset button.
        recharge.findViewById(R.id.et_recharge_six).performClick();
        recharge.findViewById(R.id.rb_payment_wechat).performClick();
        // WeChat is not installed, so paying this way ends at the toast without leaving the page.
        recharge.findViewById(R.id.btn_recharge_pay).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRecordsListEachRechargeAndReloadAfterOne() throws Exception {
        installAlipay();
        MainActivity main = login("13700137000");
        main.findViewById(R.id.rl_me_recharge_record).performClick();
        final Activity records = follow(main);
        final ListView list = (ListView) records.findViewById(R.id.lv_recharge_list);
        until(() -> list.getAdapter() != null);
        // The records request must have gone to this path over HTTPS.
        assertTrue(overHttps("Order/rechargeRecord"));
        // Count before recharging, compared later with exactly one more.
        final int before = list.getAdapter().getCount();

        records.findViewById(R.id.tv_record_recharge).performClick();
        // Taken before follow, because the result has to be delivered against this same intent.
        Intent started = shadowOf(records).peekNextStartedActivityForResult().intent;
        Activity recharge = follow(records);
        payByAlipay(recharge, R.id.btn_recharge_two);
        recharge.finish();
        // receiveResult hands the recharge page's result code to the records page, which sets off
        // the reload awaited next.
        shadowOf(records).receiveResult(started, shadowOf(recharge).getResultCode(), null);

        until(() -> list.getAdapter().getCount() == before + 1);
        // The newest recharge comes first: item 0 holds 20.00, the amount of btn_recharge_two, and
        // is unpaid because Alipay answered unpaid.
        ResultInfo latest = (ResultInfo) list.getAdapter().getItem(0);
        assertEquals("20.00", latest.data);
        TextView state = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_recharge_record_state);
        assertEquals("未支付", state.getText().toString());
    }
}

/*
 * Drives the order payment page in two ways. open builds the page straight from a PaymentInfo in
 * the launch Intent, so balance and total can be set freely. payPage reaches it as a user would,
 * from a settled cart through the confirm page, so the order is one the app really made. Tests
 * that click pay wait on until and settle so replies reach the main looper before they assert. The
 * @After hook resets PayTask's answer, so a test that switches it to paid cannot leak into the
 * next one.
 */
package com.syneren.ui.fragment.pay;

import static com.syneren.StandIn.*;
import static com.syneren.ui.fragment.main.DetailedListFragmentTest.cartTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.syneren.R;
import com.syneren.ui.MainActivity;
import com.syneren.model.PaymentInfo;
import com.syneren.ui.activity.SumbitOrderActivity;
import com.syneren.util.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay page works out from the balance and the total whether the balance pays all, a part or nothing;
 * the balance pays, Alipay pays only when its stand-in answers paid (at the test's call), WeChat is not
 * installed, and back asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentOrderFragmentTest {

    /**
     * setup() runs the create, start and resume steps, so the views asserted afterwards are in the
     * state the page shows on first display. Order id and number are fixed; only balance and total
     * vary between tests, both as decimal strings.
     */
    private SumbitOrderActivity open(String balance, String total) {
        PaymentInfo payment = new PaymentInfo();
        payment.order_id = "7";
        payment.order_num = "A2024007";
        payment.money = balance;
        payment.total_pice = total;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SumbitOrderActivity.class);
        // The third test reads the order back from the page's own intent under this same key.
        intent.putExtra("payment", payment);
        return Robolectric.buildActivity(SumbitOrderActivity.class, intent).setup().get();
    }

    /** Settles the cart tab and submits the confirm page it opens: the payment page of the order made */
    static SumbitOrderActivity payPage(final MainActivity cartTab) throws Exception {
        cartTab.findViewById(R.id.btn_detailed_settle).performClick();
        // Waiting for a started activity before follow keeps follow from running before the
        // click's work has launched the confirm page.
        until(() -> shadowOf(cartTab).peekNextStartedActivity() != null);
        final Activity confirm = follow(cartTab);
        confirm.findViewById(R.id.btn_confirm_sumbit).performClick();
        until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // The confirm page must be finishing once it has opened payment, or this helper fails.
        assertTrue(confirm.isFinishing());
        return (SumbitOrderActivity) follow(confirm);
    }

    @Test
    public void aSmallerBalancePaysAPartAndTheRestIsTheAmountAnotherMethodPays() {
        // Balance 10 against total 30: the balance box starts checked and covers part, leaving 30
        // - 10 = 20 for another method.
        SumbitOrderActivity activity = open("10", "30");
        CheckBox balance = (CheckBox) activity.findViewById(R.id.cb_payment_balance);
        assertTrue(balance.isChecked());
        String rest = text(activity, R.id.tv_payment_final_money);
        // the Alipay amount is this text without its 3-character unit
        assertEquals("20", rest.substring(0, rest.length() - 3));

        // Unchecking the balance puts the whole 30 on the other method, and the group of other
        // methods stays visible.
        balance.performClick();
        String all = text(activity, R.id.tv_payment_final_money);
        assertEquals("30", all.substring(0, all.length() - 3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rg_payment_other).getVisibility());
    }

    @Test
    public void noBalanceLeavesTheBalanceOffAndTheOrderNumberShowsOnATap() {
        // A zero balance can pay nothing, so the box starts unchecked and cannot be toggled.
        SumbitOrderActivity activity = open("0", "30");
        CheckBox balance = (CheckBox) activity.findViewById(R.id.cb_payment_balance);
        assertFalse(balance.isChecked());
        assertFalse(balance.isEnabled());

        // Tapping the paid row shows the number row, prefixed text plus the order_num set in open.
        activity.findViewById(R.id.rl_payment_order_paid).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_payment_order_no).getVisibility());
        assertEquals("订单号：A2024007", text(activity, R.id.tv_payment_order_no));
    }

    @Test
    public void theBalancePaysTheOrderTheMeTabShowsTheNewMoneyAndTheRecordsTheShares() throws Exception {
        MainActivity main = cartTab("13800138000", "101", 2);
        final SumbitOrderActivity pay = payPage(main);
        final TextView money = (TextView) main.findViewById(R.id.tv_me_money);
        // The balance before paying, kept to compare with the exact difference afterwards.
        double before = Double.parseDouble(money.getText().toString());
        // two, and what an earlier test's login left in this user's cart on the server
        final double total = Double.parseDouble(((PaymentInfo) pay.getIntent().getSerializableExtra("payment")).total_pice);
        // Both views are gone because the balance covers the whole total here, leaving nothing for
        // another method.
        assertEquals(View.GONE, pay.findViewById(R.id.rg_payment_other).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.tv_payment_final_money).getVisibility());

        pay.findViewById(R.id.btn_payment_pay).performClick();
        // Exact double equality: this holds only if the me tab shows the new balance as a number
        // that parses back to precisely before - total.
        until(() -> pay.isFinishing() && Double.parseDouble(money.getText().toString()) == before - total);

        main.findViewById(R.id.rl_me_balance_record).performClick();
        Activity records = follow(main);
        final ListView list = (ListView) records.findViewById(R.id.mlv_personal_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        boolean shown = false;
        // The item may sit on any row, so each row's view is built and searched; shown stays true
        // once any row matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown |= find(list.getAdapter().getView(i, null, list), "Apple iPhone 15 128G") != null;
        }
        assertTrue(shown);
        // Lets replies still in flight land inside this test rather than in the next.
        settle();
    }

    @After
    public void answerUnpaidAgain() {
        // Runs after every test, failed ones too, so a paid answer set by one test never reaches
        // later tests.
        PayTask.answerPaidInTests(false);
    }

    @Test
    public void aShortBalanceOffersTheOtherWaysAndAlipayPaysOnlyWhenItAnswersPaid() throws Exception {
        // Called before the page is built, since the page is then expected to show the Alipay
        // option.
        installAlipay();
        final SumbitOrderActivity pay = payPage(cartTab("13700137000", "106", 10));
        // Orders made through the cart get a D followed by digits, unlike the fixed number given
        // in open.
        assertTrue(text(pay, R.id.tv_payment_order_no).matches("订单号：D\\d+"));
        // The countdown's first field may read 29 or 30, allowing for time that passes between
        // order creation and this check.
        assertTrue(text(pay, R.id.cv_pay_countdown).matches("(29|30):.*"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rb_payment_alipay).getVisibility());

        pay.findViewById(R.id.rb_payment_alipay).performClick();
        pay.findViewById(R.id.btn_payment_pay).performClick();
        // With PayTask still answering unpaid, the Alipay route ends in the failure toast.
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // back from Alipay the page asks the order's state: still unpaid, so it stays
        ShadowToast.reset();
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        // Stop then start imitates coming back from Alipay, which makes the page ask the order's
        // state; settle lets that reply arrive before the assertion.
        instrumentation.callActivityOnStop(pay);
        instrumentation.callActivityOnStart(pay);
        settle();
        assertFalse(pay.isFinishing());

        // answered paid, the page says so and closes, and the me tab logs in again for the new balance
        final String session = UserPrefs.getInstance(pay).getUserSid();
        // From here PayTask answers paid until answerUnpaidAgain resets it.
        PayTask.answerPaidInTests(true);
        pay.findViewById(R.id.btn_payment_pay).performClick();
        until(pay::isFinishing);
        assertTrue(ShadowToast.showedToast("支付成功"));
        until(() -> !session.equals(UserPrefs.getInstance(pay).getUserSid()));
    }

    /** Lets the app's answers in flight arrive within this test */
    static void settle() throws Exception {
        // 30 rounds of a 100 ms sleep, about 3 seconds in all, each followed by running the main
        // looper's due tasks so callbacks posted by replies execute.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void weChatIsNotInstalledAndTheBackButtonAsksBeforeGivingUp() throws Exception {
        // No method is picked and Alipay is not installed, and the toast shows the pay click took
        // the WeChat route.
        SumbitOrderActivity pay = payPage(cartTab("13700137000", "106", 10));
        pay.findViewById(R.id.btn_payment_pay).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.iv_payment_return).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要放弃支付吗？", shadowOf(dialog).getTitle().toString());
        // The positive button keeps the page open; the negative one gives up and finishes it, as
        // the asserts below show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before the page's state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(pay.isFinishing());
        pay.findViewById(R.id.iv_payment_return).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(pay.isFinishing());
    }
}

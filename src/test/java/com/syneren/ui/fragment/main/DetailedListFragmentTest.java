/*
 * Checks the cart tab in both login states by clicking through the UI and reading CartDao and the
 * total text. The cartTab helper stores a line locally before logging in, so the login carries it
 * into the server cart. The money helper turns total texts into numbers, so totals are compared by
 * value rather than by text.
 */
package com.syneren.ui.fragment.main;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.ui.MainActivity;
import com.syneren.ui.activity.ConfirmOrderActivity;
import com.syneren.ui.activity.LoginActivity;
import com.syneren.ui.activity.MainTwoActivity;
import com.syneren.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * While logged out the cart tab shows the local cart, and a line's changed number is kept there
 * (a later login hands it to the server) and counted in the total; settling asks for the login.
 * Logged in, it shows the server's cart, and settling opens the confirm page on the order made.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailedListFragmentTest {

    /** With the shares of the period in the local cart, logs in on the me tab and opens the cart tab */
    public static MainActivity cartTab(String phone, String nperId, int shares) throws Exception {
        // The line is stored before login, so it is part of the local cart that the login hands
        // over.
        new CartDao(RuntimeEnvironment.getApplication()).add(new DetailedInfo(nperId, "", "", "", "", "1", "", "1", shares, 0));
        final MainActivity main = login(phone);
        // The state button opens the cart tab; its list exists only once that tab is in place,
        // hence the null check.
        main.findViewById(R.id.main_tab_rdoBtn_state).performClick();
        until(() -> main.findViewById(R.id.lv_detailed_list) != null
                && ((ListView) main.findViewById(R.id.lv_detailed_list)).getAdapter().getCount() > 0);
        return main;
    }

    @Test
    public void aLoggedOutNumberChangeIsKeptInTheLocalCartAndTheTotal() {
        // Two shares give a total of 4 coins, and three give 6 further down, so each share adds 2
        // coins here.
        DetailedInfo line = new DetailedInfo("7", "100", "手机", "", "98", "1", "2", "1", 2, 98);
        new CartDao(RuntimeEnvironment.getApplication()).add(line);
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setPersonalOrOther("2");
        MainTwoActivity activity = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        // Idling lets the cart list and the total fill before they are read.
        ShadowLooper.idleMainLooper();

        TextView total = (TextView) activity.findViewById(R.id.tv_detailed_total);
        assertEquals("共1件商品，合计：4夺宝币", total.getText().toString());

        ListView list = (ListView) activity.findViewById(R.id.lv_detailed_list);
        // The row is built straight from the adapter, and its add button is clicked there.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.cart_add_button).performClick();

        // A fresh CartDao reads the stored number, which shows the change reached the database and
        // not only the row.
        assertEquals(3, new CartDao(RuntimeEnvironment.getApplication()).queryAll().get(0).detailedComnum);
        assertEquals("共1件商品，合计：6夺宝币", total.getText().toString());

        // Logged out, settling toasts and starts LoginActivity instead of making an order.
        activity.findViewById(R.id.btn_detailed_settle).performClick();
        assertEquals("请先登录再结算", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServerCartsNumberChangeCountsAndSettlingOpensTheConfirmPageOnTheOrder() throws Exception {
        // Three shares of period 101 are in the local cart when the login takes place.
        final MainActivity main = cartTab("13900139000", "101", 3);
        TextView total = (TextView) main.findViewById(R.id.tv_detailed_total);
        ListView list = (ListView) main.findViewById(R.id.lv_detailed_list);
        int row = 0;
        while (!"Apple iPhone 15 128G".equals(((DetailedInfo) list.getAdapter().getItem(row)).name)) row++;
        int number = ((DetailedInfo) list.getAdapter().getItem(row)).detailedComnum;
        String before = total.getText().toString();
        list.getAdapter().getView(row, null, list).findViewById(R.id.cart_add_button).performClick();
        assertEquals(number + 1, ((DetailedInfo) list.getAdapter().getItem(row)).detailedComnum);
        // One more share raises the total by one coin here; the 0.001 delta absorbs floating-point
        // error.
        assertEquals(money(before) + 1, money(total.getText().toString()), 0.001);

        main.findViewById(R.id.btn_detailed_settle).performClick();
        // Settling first waits on the server's order, so the test waits for the started intent
        // before following it.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity confirm = follow(main);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        // The confirm page's money must equal the cart total after the change.
        assertEquals(money(total.getText().toString()),
                money(text(confirm, R.id.tv_confirm_money)), 0.001);
        // the header counts the order's lines, each line its shares
        ListView lines = (ListView) confirm.findViewById(R.id.lv_order_list);
        assertEquals("共" + lines.getAdapter().getCount() + "件商品", text(confirm, R.id.tv_confirm_commodity_total));
        View line = null;
        // Walks the order's rows until one's name starts with the iPhone's.
        for (int i = 0; line == null; i++) {
            View view = lines.getAdapter().getView(i, null, lines);
            if (((TextView) view.findViewById(R.id.tv_confirm_name)).getText().toString().startsWith("Apple iPhone 15 128G")) line = view;
        }
        // That line shows the share number read before, plus one.
        assertEquals((number + 1) + "人次", ((TextView) line.findViewById(R.id.tv_confirm_number)).getText().toString());
    }

    /**
     * Keeps the digits and dots after 合计：, so "共1件商品，合计：6夺宝币" gives 6.0. A text without 合计： is
     * left whole, and parseDouble then throws.
     */
    private static double money(String text) {
        return Double.parseDouble(text.replaceAll(".*合计：([0-9.]+).*", "$1"));
    }
}

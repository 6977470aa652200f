package com.syneren.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.ui.activity.MainTwoActivity;
import com.syneren.ui.fragment.pay.ConfirmOrderFragment;
import com.syneren.util.UserPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * While logged out the cart tab shows the local cart, and a line's changed number is kept there
 * (a later login hands it to the server) and counted in the total. Logged in, it shows the
 * server's cart, and the settle answer opens the confirm page on the order it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailedListFragmentTest {

    @Test
    public void aLoggedOutNumberChangeIsKeptInTheLocalCartAndTheTotal() {
        DetailedInfo line = new DetailedInfo("7", "100", "手机", "", "98", "1", "2", "1", 2, 98);
        new CartDao(RuntimeEnvironment.getApplication()).add(line);
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setPersonalOrOther("2");
        MainTwoActivity activity = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        TextView total = (TextView) activity.findViewById(R.id.tv_detailed_total);
        assertEquals("共1件商品，合计：4夺宝币", total.getText().toString());

        ListView list = (ListView) activity.findViewById(R.id.lv_detailed_list);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.cart_add_button).performClick();

        assertEquals(3, new CartDao(RuntimeEnvironment.getApplication()).queryAll().get(0).detailedComnum);
        assertEquals("共1件商品，合计：6夺宝币", total.getText().toString());
    }

    @Test
    public void theSettleAnswerOpensTheConfirmPageOnItsOrder() throws Exception {
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserSid("cart-test-session");
        prefs.setUserId("1");
        prefs.setPersonalOrOther("2");
        MainTwoActivity activity = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        DetailedListFragment cart = (DetailedListFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getChildFragmentManager().findFragmentById(R.id.main_tab_content);

        cart.cartListener.onResponse("{\"code\":\"200\",\"message\":\"success\",\"data\":[{\"cartId\":\"5\","
                + "\"nper_id\":\"7\",\"name\":\"手机\",\"imageSrc\":\"\",\"sumTimes\":\"100\",\"minTimes\":\"1\","
                + "\"remainNum\":98,\"unitPrice\":\"10\",\"detailedComnum\":2}]}");
        assertEquals("共1件商品，合计：20夺宝币",
                ((TextView) activity.findViewById(R.id.tv_detailed_total)).getText().toString());

        JSONObject order = new JSONObject().put("number", "2").put("money", "20.00")
                .put("list", new JSONArray().put(new JSONObject().put("name", "手机").put("reason", "2人次")));
        cart.settleListener.onResponse(new JSONObject().put("code", "200")
                .put("data", new JSONObject().put("order", order.toString()).put("cart_id", "5")).toString());
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ConfirmOrderFragment);
        assertEquals("共2件商品", ((TextView) activity.findViewById(R.id.tv_confirm_commodity_total)).getText().toString());
    }
}

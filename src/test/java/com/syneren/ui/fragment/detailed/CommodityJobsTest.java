package com.syneren.ui.fragment.detailed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.StandIn;
import com.syneren.config.AppConfig;
import com.syneren.db.CartDao;
import com.syneren.model.LotteryResult;
import com.syneren.model.LuckyDrawExtra;
import com.syneren.model.WebInfo;
import com.syneren.ui.MainActivity;
import com.syneren.ui.activity.CommodityDetailActivity;
import com.syneren.ui.activity.LoginActivity;
import com.syneren.ui.fragment.main.MeFragmentTest;
import com.syneren.util.ResponseParser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The goods detail page, opened from the main tabs, and what opens from it, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommodityJobsTest {

    static MainActivity main() throws Exception {
        StandIn.awaitReady();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.until(() -> grid(main, R.id.mgv_lidana).getAdapter() != null && grid(main, R.id.mgv_lidana).getAdapter().getCount() > 0);
        return main;
    }

    static AdapterView<?> grid(Activity activity, int id) {
        return (AdapterView<?>) activity.findViewById(id);
    }

    /** Taps the home cell of the period and opens the detail it starts */
    static CommodityDetailActivity fromHome(MainActivity main, String nperId) throws Exception {
        AdapterView<?> grid = grid(main, R.id.mgv_lidana);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((LotteryResult) grid.getAdapter().getItem(i)).nper_id.equals(nperId))
                grid.getAdapter().getView(i, null, grid).performClick();
        return detail(next(main));
    }

    /** Taps the newest-draws cell of the period (counting down or drawn) */
    static CommodityDetailActivity fromNewest(final MainActivity main, String nperId) throws Exception {
        main.findViewById(R.id.main_tab_rdoBtn_classify).performClick();
        StandIn.until(() -> grid(main, R.id.gv_newest) != null && grid(main, R.id.gv_newest).getAdapter() != null);
        AdapterView<?> grid = grid(main, R.id.gv_newest);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((LuckyDrawExtra) grid.getAdapter().getItem(i)).nper_id.equals(nperId))
                grid.getAdapter().getView(i, null, grid).performClick();
        return detail(next(main));
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static CommodityDetailActivity detail(Intent intent) throws Exception {
        final CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
        StandIn.until(() -> detail.findViewById(R.id.mlv_commodity_lsit) != null
                && ((AdapterView<?>) detail.findViewById(R.id.mlv_commodity_lsit)).getAdapter() != null);
        return detail;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Logs in on the login page the intent opens, as a user does; answers its result */
    static int logIn(Intent loginIntent, String phone) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_user_password)).setText("123456");
        login.findViewById(R.id.btn_me_login).performClick();
        StandIn.until(login::isFinishing);
        return shadowOf(login).getResultCode();
    }

    static void logInFromMain(MainActivity main, String phone) throws Exception {
        assertEquals(Activity.RESULT_OK, logIn(new Intent(main, LoginActivity.class), phone));
    }

    @Test
    public void job1ASellingPeriodShowsWhatIsLeftAndItsRecordsPageOnScroll() throws Exception {
        final CommodityDetailActivity detail = fromHome(main(), "103");
        assertTrue(shown(detail, R.id.rl_commodity_one));
        assertEquals("剩余899", text(detail, R.id.tv_commodityassengers));
        assertEquals("期号：" + (AppConfig.PAGE_SIZE + 103), text(detail, R.id.tv_comm_no));
        assertTrue(shown(detail, R.id.rl_commodity_no_login));
        final AdapterView<?> records = grid(detail, R.id.mlv_commodity_lsit);
        assertEquals(10, records.getAdapter().getCount());
        detail.findViewById(R.id.rl_comm_recrods).performClick();
        detail.findViewById(R.id.ll_lndiana_load).performClick();
        StandIn.until(() -> records.getAdapter().getCount() == 11);
        detail.findViewById(R.id.ll_lndiana_load).performClick();
        StandIn.until(() -> !shown(detail, R.id.ll_lndiana_load));
    }

    @Test
    public void job1ADrawnPeriodShowsTheWinnerAndTheUsersOwnNumbersWhenLoggedIn() throws Exception {
        MainActivity main = main();
        logInFromMain(main, "13700137000");
        CommodityDetailActivity detail = fromNewest(main, "105");
        assertTrue(shown(detail, R.id.rl_commodity_three_abroad));
        assertEquals("本期参与：" + text(detail, R.id.tv_win_period).replaceAll("\\D", "") + "人次", text(detail, R.id.tv_win_period));
        assertTrue(text(detail, R.id.tv_win_username).startsWith("获得者："));
        assertTrue(Integer.parseInt(text(detail, R.id.tv_commdity_number)) > AppConfig.TIMEOUT);
        assertTrue(shown(detail, R.id.rl_commodity_join));
        assertEquals("您参与了：20人次", text(detail, R.id.tv_com_you_join));
        detail.findViewById(R.id.tc_com_nummore).performClick();
        final Activity entries = Robolectric.buildActivity(com.syneren.ui.activity.LndianaDetailActivity.class, next(detail)).setup().get();
        StandIn.until(() -> text(entries, R.id.tv_lndiana_detail_time).startsWith("揭晓时间：2026-12-03"));
    }

    @Test
    public void job1ACountdownReloadsTheDrawWhenItEnds() throws Exception {
        MainActivity main = main();
        // another buyer takes the last share of the mouse's period 109: its draw counts down
        String token = ResponseParser.getToken(MeFragmentTest.api("user/login", "phone", "13900139000", "password", "123456"));
        MeFragmentTest.api("Cart/addCart", "session_id", token, "nper_id", "109", "num", "1");
        String cartId = "";
        JSONArray cart = new JSONArray(ResponseParser.getData(MeFragmentTest.api("Cart/cartList", "session_id", token)));
        for (int i = 0; i < cart.length(); i++) {
            if (cart.getJSONObject(i).getString("nper_id").equals("109")) cartId = cart.getJSONObject(i).getString("cartId");
        }
        MeFragmentTest.api("Cart/settle", "session_id", token, "cart", "[{\"cart_id\":\"" + cartId + "\",\"num\":\"1\"}]");
        String order = ResponseParser.getOrderId(MeFragmentTest.api("Order/submitOrder", "session_id", token, "cart_id", cartId));
        MeFragmentTest.api("Order/personalPay", "session_id", token, "order_id", order);

        final CommodityDetailActivity detail = fromNewest(main, "109");
        assertTrue(shown(detail, R.id.rl_commodity_two));
        assertEquals("期号：" + (AppConfig.PAGE_SIZE + 109), text(detail, R.id.tv_comm_two_no));
        long end = System.currentTimeMillis() + 200000;
        while (!shown(detail, R.id.rl_commodity_three_abroad) && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100); // the page's clock goes on as the stand-in's does
        }
        StandIn.until(() -> shown(detail, R.id.rl_commodity_three_abroad));
        assertTrue(Integer.parseInt(text(detail, R.id.tv_commdity_number)) > AppConfig.TIMEOUT);
    }

    @Test
    public void job2BuyingPutsTheAmountInTheCartAndSettleOpensTheCartTab() throws Exception {
        MainActivity main = main();
        CommodityDetailActivity detail = fromHome(main, "106");
        detail.findViewById(R.id.btn_commodity_detail_jion).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        content.findViewById(R.id.btn_pop_jion).performClick();
        assertEquals("请选择人次", ShadowToast.getTextOfLatestToast());
        assertEquals("50", ((TextView) content.findViewById(R.id.btn_com_one)).getText().toString());
        content.findViewById(R.id.btn_com_one).performClick();
        content.findViewById(R.id.btn_pop_jion).performClick();
        assertFalse(popup.isShowing());
        assertEquals(50, new CartDao(detail).queryAll().get(0).getDetailedComnum());

        logInFromMain(main, "13900139000");
        final CommodityDetailActivity loggedIn = fromHome(main, "106");
        loggedIn.findViewById(R.id.btn_commodity_detail_balance).performClick();
        content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.findViewById(R.id.btn_com_five).performClick(); // 包尾: what is left
        content.findViewById(R.id.btn_pop_balance).performClick();
        StandIn.until(loggedIn::isFinishing);
        assertEquals("com.syneren.ui.activity.MainTwoActivity", next(loggedIn).getComponent().getClassName());
    }

    @Test
    public void job3TheUsersEntriesAndTheNumbersOfOneOrder() throws Exception {
        MainActivity main = main();
        logInFromMain(main, "13900139000");
        CommodityDetailActivity detail = fromHome(main, "101");
        assertEquals("您参与了：1200人次", text(detail, R.id.tv_com_you_join));
        detail.findViewById(R.id.tc_com_nummore).performClick();
        final Activity entries = Robolectric.buildActivity(com.syneren.ui.activity.LndianaDetailActivity.class, next(detail)).setup().get();
        StandIn.until(() -> grid(entries, R.id.lv_lndiana_detail).getAdapter() != null);
        assertEquals("本期参与：1200人次", text(entries, R.id.tv_lndiana_involved));
        AdapterView<?> orders = grid(entries, R.id.lv_lndiana_detail);
        assertEquals(1, orders.getAdapter().getCount());
        orders.getAdapter().getView(0, null, orders).performClick();
        StandIn.until(() -> entries.findViewById(R.id.gv_lndiana_number) != null
                && grid(entries, R.id.gv_lndiana_number).getAdapter() != null);
        assertEquals(1200, grid(entries, R.id.gv_lndiana_number).getAdapter().getCount());
    }

    @Test
    public void job4to6PastDrawsNextPeriodWebPagesAndShareOrdersOpenTheirPages() throws Exception {
        CommodityDetailActivity detail = fromNewest(main(), "105");
        detail.findViewById(R.id.rl_com_detail_ann).performClick();
        final Activity announces = Robolectric.buildActivity(com.syneren.ui.activity.ToAnnounceActivity.class, next(detail)).setup().get();
        StandIn.until(() -> grid(announces, R.id.lv_announce_list).getAdapter() != null);
        AdapterView<?> rows = grid(announces, R.id.lv_announce_list);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("期号：" + (AppConfig.PAGE_SIZE + 105), ((TextView) row.findViewById(R.id.tv_announce_nper)).getText().toString());
        row.findViewById(R.id.ll_announce_all).performClick();
        Intent winner = next(announces);
        assertEquals("com.syneren.ui.activity.PersonalCenterActivity", winner.getComponent().getClassName());
        assertEquals(winner.getStringExtra("uid"), ((TextView) row.findViewById(R.id.tv_announce_uiser_id)).getText().toString().replaceAll("\\D", ""));

        detail.findViewById(R.id.btn_immediately).performClick();
        StandIn.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        CommodityDetailActivity nextPeriod = detail(next(detail));
        assertTrue(shown(nextPeriod, R.id.rl_commodity_one));
        assertEquals("剩余30", text(nextPeriod, R.id.tv_commodityassengers));

        detail.findViewById(R.id.btn_commodity_win_calculation).performClick();
        assertEquals("http://mall.example/page/calculate.html?id=105", ((WebInfo) next(detail).getSerializableExtra("webinfo")).weburl);
        detail.findViewById(R.id.rl_com_detail_pic).performClick();
        assertEquals("http://mall.example/page/goods.html?id=5", ((WebInfo) next(detail).getSerializableExtra("webinfo")).weburl);
        detail.findViewById(R.id.rl_com_detail_share).performClick();
        final Activity shares = Robolectric.buildActivity(com.syneren.ui.activity.SunSharingActivity.class, next(detail)).setup().get();
        StandIn.until(() -> grid(shares, R.id.mlv_sun_share_list).getAdapter() != null
                && grid(shares, R.id.mlv_sun_share_list).getAdapter().getCount() == 1);
        AdapterView<?> buyers = grid(detail, R.id.mlv_commodity_lsit);
        buyers.getAdapter().getView(0, null, buyers).findViewById(R.id.rl_com_personal).performClick();
        assertEquals("3", next(detail).getStringExtra("uid"));
    }

    @Test
    public void job7EachShareChoiceShowsTheNotInstalledMessage() throws Exception {
        CommodityDetailActivity detail = fromHome(main(), "101");
        detail.findViewById(R.id.rl_share_all).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rl_share_qq).performClick();
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        detail.findViewById(R.id.rl_share_all).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rl_share_wx).performClick();
        assertFalse(popup.isShowing());
        StandIn.until(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void job8TheLoginBarLogsInAndComesBackToTheLoggedInBar() throws Exception {
        CommodityDetailActivity detail = fromHome(main(), "101");
        detail.findViewById(R.id.rl_commodity_no_login).performClick();
        Intent login = next(detail);
        int result = logIn(login, "13800138000");
        shadowOf(detail).receiveResult(login, result, null);
        assertFalse(shown(detail, R.id.rl_commodity_no_login));
        assertTrue(shown(detail, R.id.rl_commodity_no_period));
    }
}

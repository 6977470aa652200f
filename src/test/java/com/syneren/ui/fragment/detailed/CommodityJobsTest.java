/*
 * Walks the goods detail page through its jobs. Helpers reach the page by tapping a period's cell
 * on the home grid or the newest-draws grid. They then wait until the page's buy-record list has
 * an adapter. Expected texts are read from the same API calls the page makes, through api and
 * ResponseParser, rather than fixed. Shown period numbers and lucky numbers are the raw values
 * plus AppConfig.NPER_BASE or AppConfig.LUCK_NUMBER_BASE. home and login supply the starting
 * MainActivity, logged out or logged in.
 */
package com.syneren.ui.fragment.detailed;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.db.CartDao;
import com.syneren.model.LotteryResult;
import com.syneren.model.LuckyDrawExtra;
import com.syneren.model.WebInfo;
import com.syneren.ui.MainActivity;
import com.syneren.ui.activity.CommodityDetailActivity;
import com.syneren.ui.fragment.other.ToAnnounceFragment;
import com.syneren.util.BuyNumberPopup;
import com.syneren.util.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The goods detail page, opened from the main tabs, and what opens from it, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommodityJobsTest {

    /** Taps the home cell of the period and opens the detail it starts */
    static CommodityDetailActivity fromHome(MainActivity main, String nperId) throws Exception {
        // Items here are cast to LotteryResult. For each item whose nper_id matches, the adapter
        // builds a new item view and that view's click starts the detail, which detail then
        // follows.
        AdapterView<?> grid = grid(main, R.id.mgv_lidana);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((LotteryResult) grid.getAdapter().getItem(i)).nper_id.equals(nperId))
                grid.getAdapter().getView(i, null, grid).performClick();
        return detail(main);
    }

    /** Taps the newest-draws cell of the period (counting down or drawn) */
    static CommodityDetailActivity fromNewest(final MainActivity main, String nperId) throws Exception {
        // The newest-draws grid is looked up only after the classify tab is tapped, so the wait
        // checks that the view exists before checking its adapter.
        main.findViewById(R.id.main_tab_rdoBtn_classify).performClick();
        until(() -> grid(main, R.id.gv_newest) != null && grid(main, R.id.gv_newest).getAdapter() != null);
        AdapterView<?> grid = grid(main, R.id.gv_newest);
        // Items here are LuckyDrawExtra, the type used for both counting-down and drawn periods.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((LuckyDrawExtra) grid.getAdapter().getItem(i)).nper_id.equals(nperId))
                grid.getAdapter().getView(i, null, grid).performClick();
        return detail(main);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call sees the following
     * start or null.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The goods detail page the page started, once its buy records show */
    static CommodityDetailActivity detail(Activity from) throws Exception {
        // The records list having an adapter marks that the detail has loaded, so callers can read
        // its texts at once.
        final CommodityDetailActivity detail = (CommodityDetailActivity) follow(from);
        until(() -> detail.findViewById(R.id.mlv_commodity_lsit) != null
                && ((AdapterView<?>) detail.findViewById(R.id.mlv_commodity_lsit)).getAdapter() != null);
        return detail;
    }

    static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false. A missing id returns null from
        // findViewById and throws here, so the id must be in the current layout.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The drawn period shows the winner, his shares and the lucky number that the stand-in's draw gave */
    static void showsTheDraw(CommodityDetailActivity detail, String nperId) throws Exception {
        // The drawn detail is fetched directly from the API. Its weight field fills the winner
        // line, material fills the shares line, and luck_num plus LUCK_NUMBER_BASE is the shown
        // number.
        JSONObject drawn = new JSONObject(ResponseParser.getData(api("Goods/goodsDetail", "nper_id", nperId)));
        assertTrue(shown(detail, R.id.rl_commodity_three_abroad));
        assertEquals("获得者：" + drawn.getString("weight"), text(detail, R.id.tv_win_username));
        assertEquals("本期参与：" + drawn.getString("material") + "人次", text(detail, R.id.tv_win_period));
        // The sum is taken as an int inside the parentheses and only then turned into a String by
        // the empty prefix. If luck_num were 7, the text must equal LUCK_NUMBER_BASE + 7.
        assertEquals("" + (AppConfig.LUCK_NUMBER_BASE + drawn.getInt("luck_num")), text(detail, R.id.tv_commdity_number));
    }

    @Test
    public void job1ASellingPeriodShowsWhatIsLeftAndItsRecordsPageOnScroll() throws Exception {
        // Period 103 is on sale with 899 of 8999 shares left, so the progress bar must read 8999 -
        // 899 = 8100 against a max of 8999.
        final CommodityDetailActivity detail = fromHome(home(), "103");
        assertTrue(shown(detail, R.id.rl_commodity_one));
        assertEquals("剩余899", text(detail, R.id.tv_commodityassengers));
        assertEquals("期号：" + (AppConfig.NPER_BASE + 103), text(detail, R.id.tv_comm_no));
        ProgressBar sold = (ProgressBar) detail.findViewById(R.id.pb_commoditydate_progressbar);
        assertEquals(8999 - 899, sold.getProgress());
        assertEquals(8999, sold.getMax());
        assertTrue(shown(detail, R.id.rl_commodity_no_login));
        final AdapterView<?> records = grid(detail, R.id.mlv_commodity_lsit);
        // The first records page holds 10. Opening records and tapping load more brings the count
        // to 11, and one more tap must hide the load row.
        assertEquals(10, records.getAdapter().getCount());
        detail.findViewById(R.id.rl_comm_recrods).performClick();
        detail.findViewById(R.id.ll_lndiana_load).performClick();
        until(() -> records.getAdapter().getCount() == 11);
        detail.findViewById(R.id.ll_lndiana_load).performClick();
        until(() -> !shown(detail, R.id.ll_lndiana_load));
    }

    @Test
    public void job1ADrawnPeriodShowsTheWinnerAndTheUsersOwnNumbersWhenLoggedIn() throws Exception {
        MainActivity main = login("13700137000");
        CommodityDetailActivity detail = fromNewest(main, "105");
        showsTheDraw(detail, "105");
        assertTrue(shown(detail, R.id.rl_commodity_join));
        // The logged-in user's own count for drawn period 105 is 20, and tapping for more opens
        // the entries page.
        assertEquals("您参与了：20人次", text(detail, R.id.tv_com_you_join));
        detail.findViewById(R.id.tc_com_nummore).performClick();
        final Activity entries = follow(detail);
        // Only the date prefix of the draw time is compared, so the time of day is not fixed by
        // the test.
        until(() -> text(entries, R.id.tv_lndiana_detail_time).startsWith("揭晓时间：2026-12-03"));
    }

    @Test
    public void job1ACountdownReloadsTheDrawWhenItEnds() throws Exception {
        MainActivity main = home();
        // another buyer takes the last share of the mouse's period 109: its draw counts down
        String token = ResponseParser.getToken(api("user/login", "phone", "13900139000", "password", "123456"));
        api("Cart/addCart", "session_id", token, "nper_id", "109", "num", "1");
        String cartId = "";
        JSONArray cart = new JSONArray(ResponseParser.getData(api("Cart/cartList", "session_id", token)));
        for (int i = 0; i < cart.length(); i++) {
            if (cart.getJSONObject(i).getString("nper_id").equals("109")) cartId = cart.getJSONObject(i).getString("cartId");
        }
        // settle takes a JSON array of cart id and amount, built here by hand for the single line.
        api("Cart/settle", "session_id", token, "cart", "[{\"cart_id\":\"" + cartId + "\",\"num\":\"1\"}]");
        String order = ResponseParser.getOrderId(api("Order/submitOrder", "session_id", token, "cart_id", cartId));
        api("Order/personalPay", "session_id", token, "order_id", order);

        final CommodityDetailActivity detail = fromNewest(main, "109");
        assertTrue(shown(detail, R.id.rl_commodity_two));
        // the same countdown on a page that is left before the draw: nothing of it runs on
        ActivityController<CommodityDetailActivity> left = Robolectric.buildActivity(CommodityDetailActivity.class,
                new Intent().putExtra("commodity_id", "109")).setup();
        until(() -> shown(left.get(), R.id.rl_commodity_two));
        left.pause().stop().destroy();
        assertEquals("期号：" + (AppConfig.NPER_BASE + 109), text(detail, R.id.tv_comm_two_no));
        // The explicit 60000 limit is given because this wait spans the countdown; the other waits
        // use until's default.
        until(60000, () -> shown(detail, R.id.rl_commodity_three_abroad)); // the stand-in draws 10 s on (data.txt)
        showsTheDraw(detail, "109");
    }

    @Test
    public void job2BuyingPutsTheAmountInTheCartAndSettleOpensTheCartTab() throws Exception {
        MainActivity main = home();
        CommodityDetailActivity detail = fromHome(main, "106");
        // The first amount button offers 50 for this goods, checked below.
        assertEquals("10元夺宝 立即参与", text(detail, R.id.btn_commodity_detail_balance)); // its goods sells 10 shares at least
        detail.findViewById(R.id.btn_commodity_detail_jion).performClick();
        // getLatestPopupWindow returns the last popup shown in the application, so each tap that
        // opens a popup must be followed by a new lookup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // Joining before an amount is chosen leaves the popup open with a toast. After 50 is
        // chosen, join closes it and the cart gets a line of 50.
        content.findViewById(R.id.btn_pop_jion).performClick();
        assertEquals("请选择人次", ShadowToast.getTextOfLatestToast());
        assertEquals("50", ((TextView) content.findViewById(R.id.btn_com_one)).getText().toString());
        content.findViewById(R.id.btn_com_one).performClick();
        content.findViewById(R.id.btn_pop_jion).performClick();
        assertFalse(popup.isShowing());
        // get(0) is the 50 line only if the cart held nothing before this test.
        assertEquals(50, new CartDao(detail).queryAll().get(0).getDetailedComnum());
        // an amount chosen in a popup that is closed is not the next popup's
        detail.findViewById(R.id.btn_commodity_detail_jion).performClick();
        content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.findViewById(R.id.btn_com_two).performClick();
        content.findViewById(R.id.iv_pop_close).performClick();
        detail.findViewById(R.id.btn_commodity_detail_jion).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pop_jion).performClick();
        assertTrue(popup.isShowing()); // 请选择人次

        // Logged in, the balance button pays instead of carting. The fifth amount button takes
        // every share left.
        final CommodityDetailActivity loggedIn = fromHome(login("13900139000"), "106");
        loggedIn.findViewById(R.id.btn_commodity_detail_balance).performClick();
        content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.findViewById(R.id.btn_com_five).performClick(); // 包尾: what is left
        content.findViewById(R.id.btn_pop_balance).performClick();
        // had the network failed, the loading dialog would go and say so
        BuyNumberPopup buying = (BuyNumberPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Dialog loading = ShadowDialog.getLatestDialog();
        // errorListener is called by hand with a TimeoutError to test the failure path, while the
        // real request still goes on.
        buying.errorListener.onErrorResponse(new TimeoutError());
        assertFalse(loading.isShowing());
        assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
        // Despite the forced error, the page finishes once the real purchase completes and starts
        // MainTwoActivity, which opens the cart tab.
        until(loggedIn::isFinishing);
        assertTrue(overHttps("Cart/addCart"));
        assertEquals("com.syneren.ui.activity.MainTwoActivity", next(loggedIn).getComponent().getClassName());
    }

    @Test
    public void job3TheUsersEntriesAndTheNumbersOfOneOrder() throws Exception {
        MainActivity main = login("13900139000");
        CommodityDetailActivity detail = fromHome(main, "101");
        // This user's count for period 101 is 1200. The API is asked with uid 2, which must be the
        // logged-in user's id for the shown first number to match the first description item's
        // reason plus LUCK_NUMBER_BASE.
        assertEquals("您参与了：1200人次", text(detail, R.id.tv_com_you_join));
        // the user's first numbers, as the stand-in gives them
        JSONArray mine = new JSONObject(ResponseParser.getData(api("Goods/goodsDetail", "nper_id", "101", "uid", "2")))
                .getJSONArray("description");
        assertEquals("" + (AppConfig.LUCK_NUMBER_BASE + mine.getJSONObject(0).getInt("reason")), text(detail, R.id.tc_com_numone));
        detail.findViewById(R.id.tc_com_nummore).performClick();
        final Activity entries = follow(detail);
        until(() -> grid(entries, R.id.lv_lndiana_detail).getAdapter() != null);
        assertEquals("本期参与：1200人次", text(entries, R.id.tv_lndiana_involved));
        AdapterView<?> orders = grid(entries, R.id.lv_lndiana_detail);
        // There is one order of 1200 shares. Tapping it loads a grid with one cell per number, so
        // 1200 cells.
        assertEquals(1, orders.getAdapter().getCount());
        orders.getAdapter().getView(0, null, orders).performClick();
        until(() -> entries.findViewById(R.id.gv_lndiana_number) != null
                && grid(entries, R.id.gv_lndiana_number).getAdapter() != null);
        assertEquals(1200, grid(entries, R.id.gv_lndiana_number).getAdapter().getCount());
        assertTrue(overHttps("Buy/personViewNumber"));
    }

    @Test
    public void job4to6PastDrawsNextPeriodWebPagesAndShareOrdersOpenTheirPages() throws Exception {
        CommodityDetailActivity detail = fromNewest(home(), "105");
        detail.findViewById(R.id.rl_com_detail_ann).performClick();
        final Activity announces = follow(detail);
        until(() -> grid(announces, R.id.lv_announce_list).getAdapter() != null);
        AdapterView<?> rows = grid(announces, R.id.lv_announce_list);
        View row = rows.getAdapter().getView(0, null, rows);
        // The first past-draw row is period 105 itself, shown with NPER_BASE added.
        assertEquals("期号：" + (AppConfig.NPER_BASE + 105), ((TextView) row.findViewById(R.id.tv_announce_nper)).getText().toString());
        row.findViewById(R.id.ll_announce_all).performClick();
        Intent winner = next(announces);
        assertEquals("com.syneren.ui.activity.PersonalCenterActivity", winner.getComponent().getClassName());
        // replaceAll drops every non-digit from the row's user-id text. What is left must equal
        // the uid handed to PersonalCenterActivity.
        assertEquals(winner.getStringExtra("uid"), ((TextView) row.findViewById(R.id.tv_announce_uiser_id)).getText().toString().replaceAll("\\D", ""));
        // a further page that the network fails is told
        ToAnnounceFragment past = page(announces);
        // loadCallback is called directly with an error message, and that message must appear as a
        // toast.
        past.loadCallback.onError("网络未连接");
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btn_immediately).performClick();
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The next-period button starts a new detail page that is on sale, with 30 shares left.
        CommodityDetailActivity nextPeriod = detail(detail);
        assertTrue(shown(nextPeriod, R.id.rl_commodity_one));
        assertEquals("剩余30", text(nextPeriod, R.id.tv_commodityassengers));

        detail.findViewById(R.id.btn_commodity_win_calculation).performClick();
        // Each web entry passes a WebInfo extra. The URL carries id 105 for the calculation page
        // and id 5 for the goods page.
        assertEquals("http://mall.example/page/calculate.html?id=105", ((WebInfo) next(detail).getSerializableExtra("webinfo")).weburl);
        detail.findViewById(R.id.rl_com_detail_pic).performClick();
        assertEquals("http://mall.example/page/goods.html?id=5", ((WebInfo) next(detail).getSerializableExtra("webinfo")).weburl);
        detail.findViewById(R.id.rl_com_detail_share).performClick();
        final Activity shares = follow(detail);
        until(() -> grid(shares, R.id.mlv_sun_share_list).getAdapter() != null
                && grid(shares, R.id.mlv_sun_share_list).getAdapter().getCount() == 1);
        // The records list belongs to the detail page, not the share page. The first buyer row's
        // personal area starts the personal page with uid 3.
        AdapterView<?> buyers = grid(detail, R.id.mlv_commodity_lsit);
        buyers.getAdapter().getView(0, null, buyers).findViewById(R.id.rl_com_personal).performClick();
        assertEquals("3", next(detail).getStringExtra("uid"));
    }

    @Test
    public void job7EachShareChoiceShowsTheNotInstalledMessage() throws Exception {
        // a tap before the detail has come shares nothing yet
        unanswered(() -> {
            CommodityDetailActivity early = Robolectric.buildActivity(CommodityDetailActivity.class,
                    new Intent().putExtra("commodity_id", "101")).setup().get();
            // The page is built directly, so this tap comes before its detail is loaded.
            // getLatestPopupWindow is null only while no popup has been shown in the application
            // during this test.
            early.findViewById(R.id.rl_share_all).performClick();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        });

        CommodityDetailActivity detail = fromHome(home(), "101");
        detail.findViewById(R.id.rl_share_all).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The QQ choice toasts at once and closes the popup. The WeChat choice also closes it, but
        // its toast is waited for rather than read at once.
        popup.getContentView().findViewById(R.id.rl_share_qq).performClick();
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        detail.findViewById(R.id.rl_share_all).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rl_share_wx).performClick();
        assertFalse(popup.isShowing());
        until(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void job8TheLoginBarLogsInAndComesBackToTheLoggedInBar() throws Exception {
        CommodityDetailActivity detail = fromHome(home(), "101");
        detail.findViewById(R.id.rl_commodity_no_login).performClick();
        // peek leaves the intent in place for follow. receiveResult needs that same intent to
        // route the login page's result back to the detail.
        Intent intent = shadowOf(detail).peekNextStartedActivity();
        final Activity page = follow(detail);
        login(page, "13800138000", "123456");
        until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The finished page's RESULT_OK is handed to the detail explicitly, as onActivityResult
        // would receive it. After that, the login bar is hidden and the no-period bar shows.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
        assertFalse(shown(detail, R.id.rl_commodity_no_login));
        assertTrue(shown(detail, R.id.rl_commodity_no_period));
    }
}

/*
 * Runs the home tab, LndianaFragment inside MainActivity, through the parts filled by responses.
 * These are the winner popup and the scrolling notice, and the banner pager with its padding
 * pages. They also cover the grid's sort and paging buttons with refresh, the draw countdown and
 * its handler, adding to the cart in each login state, and the newest and find tabs. homeTab finds
 * the fragment among the main page's child fragments, so tests can call its listeners and read its
 * fields directly.
 */
package com.syneren.ui.fragment.main;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.db.CartDao;
import com.syneren.model.LotteryResult;
import com.syneren.model.WebInfo;
import com.syneren.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The home tab from the app's start: its blocks, banner, sorting and paging, cart, newest, find and FAQ. */
@RunWith(RobolectricTestRunner.class)
public class LndianaFragmentTest {

    /**
     * Name of the grid's first item, used to tell which order has loaded.
     */
    static String first(Activity main) {
        return ((LotteryResult) grid(main, R.id.mgv_lidana).getAdapter().getItem(0)).name;
    }

    /**
     * Returns null when no child fragment of the shown page is a LndianaFragment.
     */
    static LndianaFragment homeTab(MainActivity main) {
        for (Fragment tab : page(main).getChildFragmentManager().getFragments())
            if (tab instanceof LndianaFragment) return (LndianaFragment) tab;
        return null;
    }

    @Test
    public void theHomeShowsItsBlocksAndTellsTheWinnerOnceAndTheFaqOpensTheSavedPage() throws Exception {
        // Logging in first means the app started by home() is logged in when the winner popup
        // shows.
        login("13700137000");
        final MainActivity main = home(); // the app started again, logged in
        // The popup is shown from a response, so the test waits for it before reading the lucky
        // number.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(((TextView) popup.getContentView().findViewById(R.id.tv_result_number)).getText().toString().startsWith("幸运号码：1000"));
        until(() -> text(main, R.id.tv_scroll_content).startsWith("恭喜"));
        // The newest block is checked as shown only once its grid has items.
        final GridView newest = (GridView) main.findViewById(R.id.mgv_lndiana_new);
        until(() -> newest.getAdapter() != null && newest.getAdapter().getCount() > 0);
        assertTrue(main.findViewById(R.id.ll_new_all).isShown());

        // The FAQ row starts a web page with a WebInfo holding the page address.
        main.findViewById(R.id.rl_lndiana_peroblem).performClick();
        WebInfo web = (WebInfo) shadowOf(main).getNextStartedActivity().getSerializableExtra("webinfo");
        assertEquals("http://mall.example/page/problem.html", web.weburl);
    }

    @Test
    public void bannerTapsOpenTheGoodsTheWebPageAndTheSearch() throws Exception {
        final MainActivity main = home();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.cycle_view_pager);
        // Each child click below starts one activity, keyed by class name, so two banners of the
        // same kind would leave only the last.
        until(() -> pager.getChildCount() >= 3);
        Map<String, Intent> opened = new HashMap<String, Intent>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // The short class name is relative to the package, so dropping .ui.activity. leaves
            // names like WebActivity.
            opened.put(next.getComponent().getShortClassName().replace(".ui.activity.", ""), next);
        }
        assertEquals("101", opened.get("CommodityDetailActivity").getStringExtra("commodity_id"));
        assertEquals("http://mall.example/page/activity.html",
                ((WebInfo) opened.get("WebActivity").getSerializableExtra("webinfo")).weburl);
        // the type-2 banner's search shows the goods of its word at once
        final Activity search = open(opened.get("SearchActivity"));
        // The search grid's adapter is set once the word's goods arrive.
        until(() -> grid(search, R.id.lv_search).getAdapter() != null);
        assertEquals("华为 Mate 60 Pro", row(search, R.id.lv_search, R.id.tv_search_commodity_name));
        // the padding pages, a copy of the last picture first and of the first last, turn into the real ones
        pager.setCurrentItem(0, false);
        // Idling lets the pager's page change handling move it on.
        ShadowLooper.idleMainLooper();
        // With n adapter pages, page 0 is the copy of the last real picture, at n - 2; for
        // example, 5 pages for 3 pictures send page 0 to 3.
        assertEquals(pager.getAdapter().getCount() - 2, pager.getCurrentItem());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper();
        // Page n - 1, the copy of the first picture, moves to page 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aCarouselOfNoBannerLeavesTheBannerEmpty() throws Exception {
        awaitReady();
        unanswered(() -> { // the carousel's first answer is the one below
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // An empty data array is handed straight to the carousel listener.
            homeTab(main).carouselListener.onResponse("{\"code\":\"200\",\"message\":\"success\",\"data\":[]}");
            // An empty list adds no pages to the banner.
            assertEquals(0, ((ViewPager) main.findViewById(R.id.cycle_view_pager)).getChildCount());
        });
    }

    @Test
    public void theGridSortsPagesAndRefreshes() throws Exception {
        final MainActivity main = home();
        main.findViewById(R.id.rl_lndiana_demand).performClick();
        // the most shares in all first: wait for the second too, as the hot order also starts with the ThinkPad
        until(() -> first(main).equals("联想 ThinkPad X1")
                && ((LotteryResult) grid(main, R.id.mgv_lidana).getAdapter().getItem(1)).name.equals("华为 Mate 60 Pro"));
        // A second click on the same button changes the order so that the rice cooker comes first.
        main.findViewById(R.id.rl_lndiana_demand).performClick();
        until(() -> first(main).equals("美的 电饭煲"));
        main.findViewById(R.id.rl_lndiana_newst).performClick();
        // The newest order only has to differ from the previous first item.
        until(() -> !first(main).equals("美的 电饭煲"));
        main.findViewById(R.id.ll_lndiana_load).performClick();
        // Load more adds items beyond the first ten and hides its button, which the next line
        // checks.
        until(() -> grid(main, R.id.mgv_lidana).getAdapter().getCount() > 10);
        assertEquals(View.GONE, main.findViewById(R.id.ll_lndiana_load).getVisibility());
        // A new sort cuts the grid back to ten items, after which load more works again.
        main.findViewById(R.id.rl_lndiana_pop).performClick();
        until(() -> grid(main, R.id.mgv_lidana).getAdapter().getCount() == 10);
        main.findViewById(R.id.ll_lndiana_load).performClick();
        until(() -> grid(main, R.id.mgv_lidana).getAdapter().getCount() > 10);
        // A refresh also cuts the grid back to the first ten.
        homeTab(main).onRefresh();
        until(() -> grid(main, R.id.mgv_lidana).getAdapter().getCount() == 10);
    }

    @Test
    public void aComingDrawCountsDownOnceHoweverOftenItLoadsAndNoLongerThanThePage() throws Exception {
        awaitReady();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LndianaFragment home = homeTab(controller.get());
        // The listener is fed by hand only after the adapter exists.
        until(() -> home.lotteryAdapter != null);
        // the stand-in's answer with its first period 30 s from the draw, as two loads in a row bring it
        JSONObject answer = new JSONObject(api("Goods/theLotteryGoods_2"));
        JSONArray periods = answer.getJSONArray("data");
        // Period 0 is set 30 seconds from its draw and every other period to 0.
        for (int i = 0; i < periods.length(); i++) periods.getJSONObject(i).put("quantity", i == 0 ? 30 : 0);
        home.lotteryListener.onResponse(answer.toString());
        // The same answer is fed twice, as two loads in a row would bring it.
        home.lotteryListener.onResponse(answer.toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After one second the value is 30 * 1000 + 10000 - 1000 = 39000 ms; two running
        // countdowns would have taken it to 38000.
        assertEquals(30 * 1000 + 10000 - 1000, home.countdown);
        controller.destroy();
        // After destroy, no message 1 is left on the handler, so the countdown ends with the page.
        assertFalse(home.handler.hasMessages(1));
    }

    @Test
    public void addingFromTheGridFillsTheLocalCartLoggedOutAndTheServerCartLoggedIn() throws Exception {
        MainActivity main = home();
        // The decor view's second child is read as the overlay, which the add click gives one
        // view.
        ViewGroup overlay = (ViewGroup) ((ViewGroup) main.getWindow().getDecorView()).getChildAt(1);
        grid(main, R.id.mgv_lidana).getAdapter().getView(0, null, grid(main, R.id.mgv_lidana)).findViewById(R.id.btn_goods_add).performClick();
        // Logged out, the add lands in the local CartDao.
        assertEquals(1, new CartDao(main).queryAll().size());
        assertEquals(1, overlay.getChildCount());

        final MainActivity in = login("13800138000");
        // After login the home tab is selected again before adding.
        in.findViewById(R.id.main_tab_rdoBtn_home).performClick();
        grid(in, R.id.mgv_lidana).getAdapter().getView(0, null, grid(in, R.id.mgv_lidana)).findViewById(R.id.btn_goods_add).performClick();
        // Logged in, the add goes to the server and is confirmed by a toast.
        until(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void moreOfTheNewGoodsOpensTheNewestTabAndFindListsItsActivities() throws Exception {
        final MainActivity main = home();
        // The more link shows only once the new goods have loaded.
        until(() -> main.findViewById(R.id.tv_new_more).isShown());
        main.findViewById(R.id.tv_new_more).performClick();
        // The click switches to the classify tab, whose gv_newest grid then fills.
        until(() -> ((RadioButton) main.findViewById(R.id.main_tab_rdoBtn_classify)).isChecked());
        final GridView newest = (GridView) main.findViewById(R.id.gv_newest);
        until(() -> newest.getAdapter() != null && newest.getAdapter().getCount() > 0);

        main.findViewById(R.id.main_tab_rdoBtn_news).performClick();
        // The find tab's list shows the two activities from the response.
        until(() -> main.findViewById(R.id.lv_activity_list) != null
                && ((ListView) main.findViewById(R.id.lv_activity_list)).getCount() == 2);
        ListView activities = (ListView) main.findViewById(R.id.lv_activity_list);
        // performItemClick with a null view still runs the list's item listener for position 0.
        activities.performItemClick(null, 0, 0);
        assertEquals("http://mall.example/page/newcomer.html",
                ((WebInfo) shadowOf(main).getNextStartedActivity().getSerializableExtra("webinfo")).weburl);
        main.findViewById(R.id.rl_find_sun).performClick();
        // The sun row opens its page with type "1".
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
    }
}

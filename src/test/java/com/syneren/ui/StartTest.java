/*
 * Drives the app's start. The first test lets the splash start its next activity, follows it to
 * MainActivity and waits for ten home grid items and the expected scrolling text. It then taps
 * each tab in turn until a view of that tab's page is shown. The second test switches tabs,
 * recreates MainActivity and counts the non-null fragments the page fragment holds afterwards.
 */
package com.syneren.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.syneren.R;
import com.syneren.StandIn;
import com.syneren.ui.activity.SplashActivity;
import com.syneren.util.MyGridView;
import com.syneren.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


/**
 * The app's start: the launcher leads to the main tabs, the home shows the stand-in's goods, and
 * every tab opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theLauncherLeadsToTheHomeWithItsDataAndEveryTabOpens() throws Exception {
        StandIn.awaitReady();
        // The flag is set before the splash is built, so it is in place when the splash starts its
        // next page; the cast to MainActivity below depends on that.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginFirst("0");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIn.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        final MainActivity main = (MainActivity) StandIn.follow(splash);
        final MyGridView goods = (MyGridView) main.findViewById(R.id.mgv_lidana);
        StandIn.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 10);
        StandIn.until(() -> main.findViewById(R.id.tv_scroll_content) != null
                && "恭喜 小明 获得 美的 电饭煲".equals(StandIn.text(main, R.id.tv_scroll_content)));

        // Each pair is a tab button id and a view id expected to be shown once that tab is tapped.
        // Home comes last, so the loop also checks the return to the first tab.
        int[][] tabs = {{R.id.main_tab_rdoBtn_classify, R.id.gv_newest}, {R.id.main_tab_rdoBtn_news, R.id.lv_activity_list},
                {R.id.main_tab_rdoBtn_state, R.id.tv_detailed_empty}, {R.id.main_tab_rdoBtn_me, R.id.btn_me_login},
                {R.id.main_tab_rdoBtn_home, R.id.mgv_lidana}};
        for (final int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            StandIn.until(() -> main.findViewById(tab[1]) != null && main.findViewById(tab[1]).isShown());
        }
    }

    @Test
    public void aRecreatedMainPageHoldsOnlyTheTabItShows() throws Exception {
        StandIn.awaitReady();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.main_tab_rdoBtn_me).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the home's update check starts, as before a user turns the phone
        // recreate destroys and rebuilds the activity as a configuration change does, so the count
        // below shows whether fragments restored from saved state are kept beside the page the new
        // activity opens.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        int tabs = 0;
        // Null entries in the fragment list are skipped, so only live fragments are counted.
        for (Fragment tab : StandIn.page(controller.get()).getChildFragmentManager().getFragments()) {
            if (tab != null) tabs++;
        }
        assertEquals(1, tabs); // the home, which a new main page opens on
    }
}

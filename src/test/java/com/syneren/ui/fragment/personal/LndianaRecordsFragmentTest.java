/*
 * Checks the participation records page in two ways. From the me tab, each of three rows opens a
 * records page whose list must hold a known item name, and each load must have gone over HTTPS.
 * Directly, UserPrefs is first set to another user's id, PersonalCenterActivity is built, and the
 * page fragment's onRefresh is called while the refresh spinner is on. That test passes only when
 * the reply turns the spinner off.
 */
package com.syneren.ui.fragment.personal;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.ui.MainActivity;
import com.syneren.ui.activity.PersonalCenterActivity;
import com.syneren.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The me tab's record rows open the user's participation records from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LndianaRecordsFragmentTest {

    @Test
    public void theRecordRowsShowTheUsersEntries() throws Exception {
        MainActivity main = login("13900139000");
        // The rows appear only once the login reply has filled the me tab.
        until(() -> main.findViewById(R.id.rl_me_arrow).isShown());
        for (int row : new int[]{R.id.rl_me_arrow, R.id.rl_me_announced, R.id.rl_me_balance_record}) {
            main.findViewById(row).performClick();
            final Activity records = follow(main);
            final ListView list = (ListView) records.findViewById(R.id.mlv_personal_list);
            // At least 4 entries, since the loop below stops one short of the count and leaves the
            // final entry unsearched.
            until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
            boolean mouse = false;
            for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
                View item = list.getAdapter().getView(i, null, list);
                // With |= mouse stays true once any row's name matches.
                mouse |= "罗技 无线鼠标".equals(((TextView) item.findViewById(R.id.tv_record2_name)).getText().toString());
            }
            assertTrue(mouse);
            assertTrue(overHttps("Buy/personIndiana"));
        }
    }

    @Test
    public void anotherUsersRecordsStopTheSpinnerOfAPull() throws Exception {
        // No login here, so the test waits for readiness explicitly before building the page.
        awaitReady();
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setPersonalOrOther("other"); // as a tap on a share order's author sets them
        prefs.setOtherUserId("3");
        PersonalCenterActivity records = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        until(() -> ((ListView) records.findViewById(R.id.mlv_personal_list)).getAdapter() != null);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) records.findViewById(R.id.refreshlayout);
        pull.setRefreshing(true); // a pull shows the spinner, then asks the page to refresh
        // onRefresh is called directly on the fragment, as a pull would after showing the spinner.
        LndianaRecordsFragment fragment = page(records);
        fragment.onRefresh();
        // Passes only once the refresh reply clears the spinner that was set on above.
        until(() -> !pull.isRefreshing());
    }
}

package com.syneren.ui.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.StandIn;
import com.syneren.ui.MainActivity;
import com.syneren.ui.fragment.main.MeFragmentTest;
import com.syneren.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The me tab's record rows open the user's participation records from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LndianaRecordsFragmentTest {

    /** Logs in on the me tab as a person would, and answers the main activity */
    public static MainActivity login(String phone) throws Exception {
        final MainActivity main = MeFragmentTest.meTab();
        MeFragmentTest.login(main, phone, "123456");
        StandIn.until(() -> !UserPrefs.getInstance(main).getUserSid().equals(""));
        return main;
    }

    /** Starts the activity the page started, as Android would */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theRecordRowsShowTheUsersEntries() throws Exception {
        MainActivity main = login("13900139000");
        StandIn.until(() -> main.findViewById(R.id.rl_me_arrow).isShown());
        for (int row : new int[]{R.id.rl_me_arrow, R.id.rl_me_announced, R.id.rl_me_balance_record}) {
            main.findViewById(row).performClick();
            final Activity records = follow(main);
            final ListView list = (ListView) records.findViewById(R.id.mlv_personal_list);
            StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
            boolean mouse = false;
            for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
                View item = list.getAdapter().getView(i, null, list);
                mouse |= "罗技 无线鼠标".equals(((TextView) item.findViewById(R.id.tv_record2_name)).getText().toString());
            }
            assertTrue(mouse);
        }
    }
}

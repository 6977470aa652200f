/*
 * Follows a win from the me tab's winnings list to its confirmation page, then on to the address
 * list. There the test creates an address through the add page and picks it. Each page's result is
 * handed back by hand with receiveResult, from add to addresses and from addresses to confirm,
 * until the confirmation shows the chosen name and phone. The second test registers a fresh user
 * through freshUser, so both the winnings list and the share list come back empty.
 */
package com.syneren.ui.fragment.personal;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.ui.MainActivity;
import com.syneren.ui.activity.WinningRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * My winnings list the won periods; a row's button opens the confirmation, where the user picks
 * the delivery address from the address list (adding one there first). A user who won nothing
 * sees the "none" text, as one with no share orders does.
 */
@RunWith(RobolectricTestRunner.class)
public class WinningRecordFragmentTest {

    @Test
    public void aWinOpensItsConfirmationWhereTheAddressIsPicked() throws Exception {
        MainActivity main = login("13800138000");
        until(() -> main.findViewById(R.id.rl_me_winning).isShown());
        main.findViewById(R.id.rl_me_winning).performClick();
        final Activity wins = follow(main);
        final ListView list = (ListView) wins.findViewById(R.id.mlv_winning_addess);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(overHttps("Buy/personalWinRecord"));
        // a further page that the network fails is told
        WinningRecordFragment records = page(wins);
        // pageListener is called directly with an error message, and the page must show that same
        // message as a toast.
        records.pageListener.onError("网络未连接");
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("罗技 无线鼠标", ((TextView) row.findViewById(R.id.tv_winning_commodity_name)).getText().toString());
        row.findViewById(R.id.btn_winning_record).performClick();

        final Activity confirm = follow(wins);
        assertTrue(confirm instanceof WinningRecordActivity);
        // find looks under the content root for the view showing the item name; that text must
        // also carry the lucky-number label.
        TextView period = (TextView) find(confirm.findViewById(android.R.id.content), "罗技 无线鼠标");
        assertTrue(period.getText().toString().contains("幸运号码"));
        // The confirm button is found by its string resource, so the check follows whatever text
        // that resource holds.
        View pick = find(confirm.findViewById(android.R.id.content), confirm.getString(R.string.winning_record_tv_confirm));
        pick.performClick();

        // the address list: none yet, so the user adds one there, then picks it
        final Activity addresses = follow(confirm);
        until(() -> addresses.findViewById(R.id.bt_newadd_address).isShown());
        addresses.findViewById(R.id.bt_newadd_address).performClick();
        Activity add = follow(addresses);
        // Runs the add page's posted work before its fields are filled.
        ShadowLooper.idleMainLooper();
        ((EditText) add.findViewById(R.id.et_address_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_address_phone)).setText("13800138000");
        ((EditText) add.findViewById(R.id.et_address_region)).setText("幸福路1号");
        // Each spinner is set to position 1 in province, city, region order, with the looper idled
        // after each so its selection handler runs before the next is set.
        for (int spinner : new int[]{R.id.sp_address_province, R.id.sp_address_city, R.id.sp_address_region}) {
            ((Spinner) add.findViewById(spinner)).setSelection(1);
            ShadowLooper.idleMainLooper();
        }
        add.findViewById(R.id.tv_address_save).performClick();
        until(() -> add.isFinishing());
        // The add page's result code and intent are what the address list receives, as if it had
        // come back from adding.
        shadowOf(addresses).receiveResult(shadowOf(addresses).getNextStartedActivityForResult().intent,
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        final ListView addressList = (ListView) addresses.findViewById(R.id.lv_newaddress_list);
        until(() -> addressList.getAdapter() != null && addressList.getAdapter().getCount() == 1);
        // Tapping the only address sets the address page's result, which is then handed to the
        // confirmation page.
        addressList.performItemClick(null, 0, 0);
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent,
                shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // The confirmation must show name and phone joined by a single space.
        assertTrue(find(confirm.findViewById(android.R.id.content), "张三 13800138000") != null);
    }

    @Test
    public void aUserWithNoWinsNorShareOrdersSeesTheNoneTexts() throws Exception {
        // A fresh user is registered before login so that no wins or share orders exist.
        freshUser("13866667777");
        MainActivity main = login("13866667777");
        main.findViewById(R.id.rl_me_winning).performClick();
        final Activity wins = follow(main);
        until(() -> wins.findViewById(R.id.tv_win_record_null).isShown());
        main.findViewById(R.id.rl_me_the_sun).performClick();
        final Activity shares = follow(main);
        until(() -> shares.findViewById(R.id.tv_share_null).isShown());
    }
}

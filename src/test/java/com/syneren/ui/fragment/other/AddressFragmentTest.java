/*
 * Walks a new logged-in user through the address screens: the list opened from the personal page,
 * an add page that will not save until all three place levels are picked, editing the first row, a
 * picking page that returns the tapped address as its result, and deleting the row until the list
 * is empty. The static save helper fills the add or edit page and picks the province, city and
 * district in that order, because each level's choices appear only after the level above is set.
 * After each change the test hands RESULT_OK back to the list, using the intent that opened the
 * page, and only then checks the rows.
 */
package com.syneren.ui.fragment.other;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.syneren.R;
import com.syneren.data.PageType;
import com.syneren.model.Address;
import com.syneren.ui.MainActivity;
import com.syneren.ui.adapter.AddressListAdapter;
import com.syneren.ui.activity.AddAddressActivity;
import com.syneren.ui.activity.MeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddressFragmentTest {

    /** The add/edit page: fills it, picks the province, city and district at the positions, saves */
    static AddAddressActivity save(Intent intent, String name, int... at) throws Exception {
        // The cast holds because every intent passed in starts AddAddressActivity, both the add
        // intent and the edit intent from a row click.
        AddAddressActivity page = (AddAddressActivity) open(intent);
        ((EditText) page.findViewById(R.id.et_address_name)).setText(name);
        ((EditText) page.findViewById(R.id.et_address_phone)).setText("13826000002");
        ((EditText) page.findViewById(R.id.et_address_region)).setText("中山路1号");
        // The array order is the pick order, index 0 province, 1 city, 2 district, and it matches
        // the positions given in at.
        Spinner[] levels = {page.findViewById(R.id.sp_address_province), page.findViewById(R.id.sp_address_city),
                page.findViewById(R.id.sp_address_region)};
        // Only as many levels are picked as at holds, so save(add, name, 1, 1) leaves the district
        // unpicked, which the test uses to make the save fail.
        for (int i = 0; i < at.length; i++) {
            levels[i].setSelection(at[i]);
            // Math.min keeps the index in range: for i = 0 the wait is on the city spinner and for
            // i = 1 on the district spinner, but for i = 2 it is on the district spinner itself.
            // Selecting in a spinner before its list has loaded would find nothing at the next
            // position.
            Spinner next = levels[Math.min(i + 1, 2)];
            until(() -> next.getAdapter().getCount() > 1);
        }
        // Save is clicked even when fewer than three levels are picked, so the caller must check
        // for either the refusal toast or the page finishing.
        page.findViewById(R.id.tv_address_save).performClick();
        return page;
    }

    @Test
    public void addressesAreAddedEditedPickedAndDeletedWithAPlaceChosenOnEachLevel() throws Exception {
        freshUser("13826000002");
        MainActivity main = login("13826000002");
        main.findViewById(R.id.iv_me_head_portrait).performClick();
        Activity personal = follow(main);
        personal.findViewById(R.id.tv_personal_address).performClick();
        Activity list = follow(personal);
        until(() -> list.findViewById(R.id.bt_add_address).isShown());
        assertTrue(overHttps("user/addressList"));

        list.findViewById(R.id.bt_add_address).performClick();
        // getNextStartedActivity removes the intent from the queue, so it is kept in add for both
        // save calls and for receiveResult.
        Intent add = shadowOf(list).getNextStartedActivity();
        AddAddressActivity page = save(add, "张三", 1, 1);
        // With no district picked, the save is refused with this toast and the page stays open.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        // A second page from the same intent, with all three levels picked, is accepted, and the
        // page finishing shows that the save went through.
        page = save(add, "张三", 1, 1, 1);
        until(page::isFinishing);
        assertTrue(overHttps("user/addressAdd"));
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        until(() -> list.findViewById(R.id.lv_address_list).isShown());
        assertEquals("张三", row(list, R.id.lv_address_list, R.id.tv_address_list_name));
        // The city text comes from the spinner positions used in save, so changing those positions
        // changes the expected value.
        assertEquals("广州市", row(list, R.id.lv_address_list, R.id.tv_address_list_city));

        ListView listView = list.findViewById(R.id.lv_address_list);
        listView.performItemClick(null, 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        // All three positions differ from the add, so both the name and the province in the row
        // must change.
        page = save(edit, "李四", 2, 1, 2);
        // The title shows that the row click opened the page in edit mode and not in add mode.
        assertEquals("修改收货地址", text(page, R.id.tv_general_name));
        until(page::isFinishing);
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        // The check is on the name, not on isShown, because the list is already visible and only
        // its content changes.
        until(() -> "李四".equals(row(list, R.id.lv_address_list, R.id.tv_address_list_name)));
        assertEquals("浙江省", row(list, R.id.lv_address_list, R.id.tv_address_list_province));
        // the default address's highlighted row, recycled for another address, is plain again
        Address byDefault = (Address) listView.getAdapter().getItem(0), other = new Address();
        byDefault.type = "1";
        other.type = "0";
        // Building the adapter on exactly these two items means the second getView gets the
        // default row's view as convertView.
        AddressListAdapter rows = new AddressListAdapter(Arrays.asList(byDefault, other), list, null);
        View recycled = rows.getView(0, null, listView);
        rows.getView(1, recycled, listView);
        // A null background shows the adapter cleared what it set for the default row, rather than
        // leaving it in place.
        assertNull(recycled.findViewById(R.id.rl_address_list_all).getBackground());

        // picking: the page a caller opens for a result hands the tapped address back
        MeActivity pick = Robolectric.buildActivity(MeActivity.class,
                new Intent().putExtra("metype", PageType.ADDADDRESS)).setup().get();
        until(() -> ((ListView) pick.findViewById(R.id.lv_newaddress_list)).getCount() > 0);
        assertTrue(overHttps("user/addressList"));
        ((ListView) pick.findViewById(R.id.lv_newaddress_list)).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The extra key is spelled "addess", exactly as the picking page writes it.
        assertEquals("李四", ((Address) shadowOf(pick).getResultIntent().getSerializableExtra("addess")).name);

        listView.performItemClick(null, 0, 0);
        // peekNextStartedActivity leaves the intent queued, so follow can still use it, while
        // delete keeps it for receiveResult.
        Intent delete = shadowOf(list).peekNextStartedActivity();
        Activity deleting = follow(list);
        deleting.findViewById(R.id.rl_address_delete).performClick();
        until(deleting::isFinishing);
        shadowOf(list).receiveResult(delete, Activity.RESULT_OK, null);
        until(() -> list.findViewById(R.id.bt_add_address).isShown());
        // A visible add button and a hidden list together mark the empty state, as they did for
        // the new user at the start.
        assertTrue(!listView.isShown());
    }
}

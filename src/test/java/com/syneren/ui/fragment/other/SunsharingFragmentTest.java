package com.syneren.ui.fragment.other;

import static com.syneren.ui.fragment.personal.LndianaRecordsFragmentTest.follow;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.StandIn;
import com.syneren.model.ShareItem;
import com.syneren.ui.MainActivity;
import com.syneren.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The find tab's share orders: a row opens its detail, whose author link shows the author's
 * participation records. A goods detail page's share row lists that goods' share orders only; the
 * detail's goods link opens the goods' period.
 */
@RunWith(RobolectricTestRunner.class)
public class SunsharingFragmentTest {

    @Test
    public void aShareOrderOpensItsDetailAndItsAuthorsRecords() throws Exception {
        StandIn.awaitReady();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_rdoBtn_news).performClick();
        StandIn.until(() -> main.findViewById(R.id.rl_find_sun) != null && main.findViewById(R.id.rl_find_sun).isShown());
        main.findViewById(R.id.rl_find_sun).performClick();
        final Activity shares = follow(main);
        final ListView list = (ListView) shares.findViewById(R.id.mlv_sun_share_list);
        StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount() && row < 0; i++) {
            if ("电饭煲到手啦".equals(((ShareItem) list.getAdapter().getItem(i)).title)) row = i;
        }
        list.performItemClick(null, row, row);

        final Activity detail = follow(shares);
        final TextView goods = (TextView) detail.findViewById(R.id.tv_share_commodity);
        StandIn.until(() -> goods.getText().toString().equals("获得商品：美的 电饭煲"));
        detail.findViewById(R.id.rl_share_user_name).performClick();
        assertEquals("3", UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getOtherUserId());
        final Activity records = follow(detail);
        final ListView entries = (ListView) records.findViewById(R.id.mlv_personal_list);
        StandIn.until(() -> entries.getAdapter() != null && entries.getAdapter().getCount() >= 4);
    }

    /** Taps the period's cell in the grid, then the detail page's share row; answers the share list */
    static ListView goodsShares(MainActivity main, int grid, String nperId) throws Exception {
        StandIn.until(() -> main.findViewById(grid) != null && ((AdapterView<?>) main.findViewById(grid)).getCount() > 0);
        AdapterView<?> cells = (AdapterView<?>) main.findViewById(grid);
        for (int i = 0; i < cells.getAdapter().getCount(); i++) {
            Object cell = cells.getAdapter().getItem(i);
            if (nperId.equals(cell.getClass().getField("nper_id").get(cell))) cells.getAdapter().getView(i, null, cells).performClick();
        }
        final Activity detail = follow(main);
        StandIn.until(() -> ((TextView) detail.findViewById(R.id.tv_comm_name)).getText().length() > 0);
        detail.findViewById(R.id.rl_com_detail_share).performClick();
        final ListView list = (ListView) follow(detail).findViewById(R.id.mlv_sun_share_list);
        StandIn.until(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aGoodsShareRowListsItsOwnShareOrdersWhoseGoodsLinkOpensThePeriod() throws Exception {
        StandIn.awaitReady();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, goodsShares(main, R.id.mgv_lidana, "101").getAdapter().getCount());
        main.findViewById(R.id.main_tab_rdoBtn_classify).performClick();
        ListView list = goodsShares(main, R.id.gv_newest, "105");
        StandIn.until(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ShareItem share = (ShareItem) list.getAdapter().getItem(i);
            if (share.title != null) assertEquals("美的 电饭煲", share.goods_name);
        }
        list.performItemClick(null, 0, 0);
        final Activity detail = follow((Activity) list.getContext());
        StandIn.until(() -> detail.findViewById(R.id.tv_share_commodity) != null
                && ((TextView) detail.findViewById(R.id.tv_share_commodity)).getText().length() > 0);
        detail.findViewById(R.id.ll_share_deta_com).performClick();
        final Activity period = follow(detail);
        StandIn.until(() -> ((TextView) period.findViewById(R.id.tv_comm_name)).getText().toString().equals("美的 电饭煲"));
    }
}

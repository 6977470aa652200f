/*
 * Three tests on share orders. The first goes from the find tab's share list to a share's detail,
 * then to the author's participation records, a drawn period and an entry's bought numbers, and
 * also checks the list's no-more-pages toast, its network-error toast and how SunSharingAdapter
 * clears pictures when a row is recycled. The second uses goodsShares to open a goods detail from
 * a home grid cell chosen by nper_id and then that goods' share list: one period has no shares,
 * and every share of another period names the same goods, whose link leads back to the period. The
 * third taps a share detail's links before any answer reaches the page and expects nothing to
 * start. Expected detail texts are built from api responses plus the AppConfig bases, not written
 * out.
 */
package com.syneren.ui.fragment.other;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.model.JoinInfo;
import com.syneren.model.OrderRecord;
import com.syneren.model.ShareItem;
import com.syneren.ui.adapter.SunSharingAdapter;
import com.syneren.ui.MainActivity;
import com.syneren.ui.activity.ShareDetailedActivity;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The find tab's share orders: a row opens its detail, whose author link shows the author's
 * participation records, and a record his entries in that period and their numbers. A goods
 * detail page's share row lists that goods' share orders only; the detail's goods link opens the
 * goods' period.
 */
@RunWith(RobolectricTestRunner.class)
public class SunsharingFragmentTest {

    @Test
    public void aShareOrderOpensItsDetailAndItsAuthorsRecords() throws Exception {
        final MainActivity main = home();
        main.findViewById(R.id.main_tab_rdoBtn_news).performClick();
        until(() -> main.findViewById(R.id.rl_find_sun) != null && main.findViewById(R.id.rl_find_sun).isShown());
        main.findViewById(R.id.rl_find_sun).performClick();
        final Activity shares = follow(main);
        final ListView list = (ListView) shares.findViewById(R.id.mlv_sun_share_list);
        // A count above zero means the first page of shares has arrived.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // the list's next page: none, which its loader tells; a scroll that stops at the end asks for none
        until(() -> "暂无更多〜".equals(ShadowToast.getTextOfLatestToast()));
        // Calling the list's scroll listener directly with SCROLL_STATE_IDLE takes the place of a
        // real scroll coming to rest.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // a page the network fails is told too
        SunsharingFragment sharing = page(shares);
        // The loader's errorListener is called directly with NoConnectionError, so no network
        // failure is needed to get the toast.
        sharing.loader.errorListener.onErrorResponse(new NoConnectionError());
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        // a row of three pictures, recycled for a share of one, shows none of the other two
        List<ShareItem> items = ResponseParser.parseShareList(api("Buy/allShare"));
        items.addAll(ResponseParser.parseShareList(api("Buy/allShare")));
        ShareItem one = items.get(items.size() - 1);
        // pic_list is a JSON array in string form; only its first element is kept, so the last
        // share has a single picture.
        one.pic_list = new JSONArray().put(new JSONArray(one.pic_list).get(0)).toString();
        SunSharingAdapter adapter = new SunSharingAdapter(items, shares, null);
        View recycled = adapter.getView(0, null, list);
        // Passing the view of row 0 as convertView reuses that row's pictures for the one-picture
        // share.
        adapter.getView(items.size() - 1, recycled, list);
        // The second picture slot must be empty after the reuse.
        assertNull(((ImageView) recycled.findViewById(R.id.iv_share_two)).getDrawable());
        int row = -1;
        // row < 0 in the loop condition stops the search at the first share with this title.
        for (int i = 0; i < list.getAdapter().getCount() && row < 0; i++) {
            if ("电饭煲到手啦".equals(((ShareItem) list.getAdapter().getItem(i)).title)) row = i;
        }
        list.performItemClick(null, row, row);

        final Activity detail = follow(shares);
        final TextView goods = (TextView) detail.findViewById(R.id.tv_share_commodity);
        until(() -> goods.getText().toString().equals("获得商品：美的 电饭煲"));
        assertEquals(3, ((ListView) detail.findViewById(R.id.mgv_share_img)).getAdapter().getCount());
        // The expected period texts are read from the goods-detail response for nper_id 105.
        JSONObject drawn = new JSONObject(ResponseParser.getData(api("Goods/goodsDetail", "nper_id", "105")));
        // The parentheses add NPER_BASE and 105 as numbers before the string is joined; without
        // them the two numbers would be joined as digits.
        assertEquals("期号：" + (AppConfig.NPER_BASE + 105), text(detail, R.id.tv_share_period_no));
        assertEquals("本期参与：" + drawn.getString("material") + "人次", text(detail, R.id.tv_share_period));
        // The luck number is shown as LUCK_NUMBER_BASE plus the raw luck_num, added before joining
        // in the same way.
        assertEquals("幸运号码：" + (AppConfig.LUCK_NUMBER_BASE + drawn.getInt("luck_num")), text(detail, R.id.tv_share_lucky_number));
        detail.findViewById(R.id.rl_share_user_name).performClick();
        // The author click stores the author's id in UserPrefs.
        assertEquals("3", UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getOtherUserId());
        final Activity records = follow(detail);
        final ListView entries = (ListView) records.findViewById(R.id.mlv_personal_list);
        // At least four records must be loaded before a drawn one is looked for.
        until(() -> entries.getAdapter() != null && entries.getAdapter().getCount() >= 4);

        // a row opens the author's entries in its period (a drawn one), an entry the numbers it bought
        row = 0;
        while (!"3".equals(((JoinInfo) entries.getAdapter().getItem(row)).status)) row++;
        // joined is the first record whose status is "3".
        JoinInfo joined = (JoinInfo) entries.getAdapter().getItem(row);
        // The row's own view is clicked, so the listener set on that row is the one that opens the
        // period.
        entries.getAdapter().getView(row, null, entries).performClick();
        final Activity period = follow(records);
        final ListView orders = (ListView) period.findViewById(R.id.lv_lndiana_detail);
        until(() -> orders.getAdapter() != null);
        assertEquals("本期参与：" + joined.join_num + "人次", text(period, R.id.tv_lndiana_involved));
        // The regex keeps only the number between 参与 and 人次, so a remark ending 参与5人次 becomes "5".
        String bought = ((OrderRecord) orders.getAdapter().getItem(0)).remark.replaceAll(".*参与(\\d+)人次", "$1");
        orders.getAdapter().getView(0, null, orders).performClick();
        until(() -> period.findViewById(R.id.gv_lndiana_number) != null
                && ((AdapterView<?>) period.findViewById(R.id.gv_lndiana_number)).getAdapter() != null);
        // The number grid must hold exactly as many cells as the count taken from the remark.
        assertEquals(bought, "" + ((AdapterView<?>) period.findViewById(R.id.gv_lndiana_number)).getAdapter().getCount());
        assertTrue(overHttps("Buy/allShare")); // the list's next page, which its loader asks for
    }

    /** Taps the period's cell in the grid, then the detail page's share row; answers the share list */
    static ListView goodsShares(MainActivity main, int grid, String nperId) throws Exception {
        // The null guard comes first because the grid only exists once its tab's view is built.
        until(() -> main.findViewById(grid) != null && ((AdapterView<?>) main.findViewById(grid)).getCount() > 0);
        AdapterView<?> cells = (AdapterView<?>) main.findViewById(grid);
        for (int i = 0; i < cells.getAdapter().getCount(); i++) {
            // The cell's model class is not fixed by the grid, so nper_id is read through
            // reflection, which needs a public field. Every matching cell is clicked.
            Object cell = cells.getAdapter().getItem(i);
            if (nperId.equals(cell.getClass().getField("nper_id").get(cell))) cells.getAdapter().getView(i, null, cells).performClick();
        }
        final Activity detail = follow(main);
        // A non-empty goods name shows the detail has loaded before its share row is tapped.
        until(() -> ((TextView) detail.findViewById(R.id.tv_comm_name)).getText().length() > 0);
        detail.findViewById(R.id.rl_com_detail_share).performClick();
        final ListView list = (ListView) follow(detail).findViewById(R.id.mlv_sun_share_list);
        until(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aGoodsShareRowListsItsOwnShareOrdersWhoseGoodsLinkOpensThePeriod() throws Exception {
        final MainActivity main = home();
        // Period 101 from the home grid must have no share orders.
        assertEquals(0, goodsShares(main, R.id.mgv_lidana, "101").getAdapter().getCount());
        // Switching tabs brings the gv_newest grid into view.
        main.findViewById(R.id.main_tab_rdoBtn_classify).performClick();
        ListView list = goodsShares(main, R.id.gv_newest, "105");
        until(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ShareItem share = (ShareItem) list.getAdapter().getItem(i);
            assertEquals("美的 电饭煲", share.goods_name);
        }
        list.performItemClick(null, 0, 0);
        // The list's context is the share-list activity, which started the detail.
        final Activity detail = follow((Activity) list.getContext());
        until(() -> detail.findViewById(R.id.tv_share_commodity) != null
                && ((TextView) detail.findViewById(R.id.tv_share_commodity)).getText().length() > 0);
        // The goods link must open the period page for the same goods.
        detail.findViewById(R.id.ll_share_deta_com).performClick();
        final Activity period = follow(detail);
        until(() -> text(period, R.id.tv_comm_name).equals("美的 电饭煲"));
    }

    @Test
    public void aShareDetailTappedBeforeItsAnswerOpensNothingYet() throws Exception {
        awaitReady();
        // Inside unanswered the detail's links are tapped before any answer reaches the page, and
        // neither tap may start an activity.
        unanswered(() -> {
            Activity detail = Robolectric.buildActivity(ShareDetailedActivity.class,
                    new Intent().putExtra("type", "1").putExtra("share_id", "1")).setup().get();
            detail.findViewById(R.id.rl_share_user_name).performClick();
            detail.findViewById(R.id.ll_share_deta_com).performClick();
            assertNull(shadowOf(detail).getNextStartedActivity());
        });
    }
}

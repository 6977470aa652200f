/*
 * Checks the category screen and the ten-yuan zone, which both show their goods in
 * mlv_general_list. The first test opens the categories from the home, checks how a category row's
 * picture behaves when the row is recycled, then opens a category's goods, joins one and then all
 * of them to the local cart database, opens a row's detail and checks the search field's extra.
 * The second test logs in and joins goods from the zone: success is reported by toasts while the
 * local cart database stays empty. goods() is shared by both tests and returns the list once its
 * adapter is set.
 */
package com.syneren.ui.fragment.other;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.syneren.R;
import com.syneren.db.CartDao;
import com.syneren.model.ImageItem;
import com.syneren.model.ProductBrief;
import com.syneren.ui.adapter.ClassifyAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The categories and a category's goods, the ten-yuan zone: joining one, all, and a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class GeneralFragmentTest {

    /**
     * Returns only after an adapter is set, because the callers read counts and items from it
     * straight away.
     */
    static ListView goods(final Activity page) throws Exception {
        final ListView list = (ListView) page.findViewById(R.id.mlv_general_list);
        until(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aCategoryListsItsGoodsWhichJoinTheLocalCartOneOrAllAndOpenTheirDetail() throws Exception {
        Activity main = home();
        main.findViewById(R.id.rl_lndiana_class).performClick();
        final Activity classes = follow(main);
        final ListView list = (ListView) classes.findViewById(R.id.mlv_class_list);
        // The null check comes before the count, and three categories must be loaded before the
        // row checks run.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // a category's row, its picture shown, recycled for a category with none shows the placeholder
        ImageItem bare = new ImageItem();
        // An empty picture path makes the second item a category without a picture.
        bare.img_path = "";
        // The adapter holds the loaded first category plus the bare one, so getView(1, row, list)
        // reuses the first row's view.
        ClassifyAdapter categories = new ClassifyAdapter(Arrays.asList((ImageItem) list.getAdapter().getItem(0), bare), classes, null);
        View row = categories.getView(0, null, list);
        final ImageView picture = (ImageView) row.findViewById(R.id.iv_class);
        // Waiting until the picture is no longer the placeholder proves the first row's image has
        // loaded, so the next step shows the placeholder was put back and not left over.
        until(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.find_camera);
        categories.getView(1, row, list);
        assertEquals(R.drawable.find_camera, shadowOf(picture.getDrawable()).getCreatedFromResId());
        list.performItemClick(null, 0, 0);
        Activity page = follow(classes);
        ListView rows = goods(page);
        int count = rows.getAdapter().getCount();
        // The expected header comes from the adapter's count: with 4 rows it must read 共4件商品.
        assertEquals("共" + count + "件商品", text(page, R.id.tv_general_commodity));
        for (int i = 0; i < count; i++)
            assertTrue(((ProductBrief) rows.getAdapter().getItem(i)).name.matches(".*(iPhone|华为|小米|佳能|索尼).*"));

        // getView with a null convertView builds a new row whose buttons act on item 0.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_search_jiondetail).performClick();
        assertEquals(1, new CartDao(page).queryAll().size());
        page.findViewById(R.id.tv_general_all).performClick();
        // Joining all after one was already joined must give count entries, not count + 1.
        assertEquals(count, new CartDao(page).queryAll().size()); // the joined one is not doubled
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.rl_search_abroad).performClick();
        // The detail intent carries the row's nper_id under the key commodity_id.
        assertEquals(((ProductBrief) rows.getAdapter().getItem(0)).nper_id,
                shadowOf(page).getNextStartedActivity().getStringExtra("commodity_id"));

        classes.findViewById(R.id.et_classification_search).performClick();
        assertEquals("1", shadowOf(classes).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void theTenYuanZoneJoinsTheServerCartLoggedIn() throws Exception {
        Activity main = login("13900139000");
        main.findViewById(R.id.main_tab_rdoBtn_home).performClick();
        main.findViewById(R.id.rl_lndiana_area).performClick();
        Activity page = follow(main);
        ListView rows = goods(page);
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            assertEquals("2", ((ProductBrief) rows.getAdapter().getItem(i)).totalNum);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_search_jiondetail).performClick();
        until(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.tv_general_all).performClick();
        until(() -> "加入购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After both joins are confirmed by toasts, the local cart database is still empty.
        assertTrue(new CartDao(page).queryAll().isEmpty());
    }
}

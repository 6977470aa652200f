package com.syneren.ui.fragment.other;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.ui.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The search page: from the home's icon a keyword is typed; from a type-3 banner its word is searched at once. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    static String found(Activity search) {
        ListView list = (ListView) search.findViewById(R.id.lv_search);
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.tv_search_commodity_name)).getText().toString();
    }

    @Test
    public void theHomeIconOpensTheSearchThatRefusesAnEmptyKeywordAndFindsTheGoods() throws Exception {
        Activity main = home();
        main.findViewById(R.id.iv_lndiana_search).performClick();
        final Activity search = follow(main);
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText("iphone");
        search.findViewById(R.id.btn_search).performClick();
        until(() -> ((ListView) search.findViewById(R.id.lv_search)).getAdapter() != null);
        assertEquals("共1件商品", ((TextView) search.findViewById(R.id.tv_search_total)).getText().toString());
        assertEquals("Apple iPhone 15 128G", found(search));
    }

    @Test
    public void type2SearchesItsWordAtOnce() throws Exception {
        awaitReady();
        final Activity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("type", "2").putExtra("content", "华为")).setup().get();
        until(() -> ((ListView) search.findViewById(R.id.lv_search)).getAdapter() != null);
        assertEquals("华为 Mate 60 Pro", found(search));
    }
}

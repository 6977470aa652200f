/*
 * Opens the search page from the home's search icon. It clicks search with the keyword field empty
 * and expects the empty-input toast, then searches for "iphone" and checks the total line and the
 * first result's name.
 */
package com.syneren.ui.fragment.other;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.syneren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The search page: from the home's icon a keyword is typed; a type-2 banner's word is searched at once (LndianaFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void theHomeIconOpensTheSearchThatRefusesAnEmptyKeywordAndFindsTheGoods() throws Exception {
        Activity main = home();
        main.findViewById(R.id.iv_lndiana_search).performClick();
        final Activity search = follow(main);
        // The empty-keyword click comes first, while the field is still blank.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText("iphone");
        search.findViewById(R.id.btn_search).performClick();
        // The result list has no adapter until the search answer arrives.
        until(() -> ((ListView) search.findViewById(R.id.lv_search)).getAdapter() != null);
        // The total line must report exactly one match for this keyword.
        assertEquals("共1件商品", text(search, R.id.tv_search_total));
        assertEquals("Apple iPhone 15 128G", row(search, R.id.lv_search, R.id.tv_search_commodity_name));
    }
}

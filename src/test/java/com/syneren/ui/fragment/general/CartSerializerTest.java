/*
 * Checks that CartSerializer turns the rows stored by CartDao into the JSON array sent as cart
 * info. Each row keeps only its period id and its share count, both as strings and in stored
 * order.
 */
package com.syneren.ui.fragment.general;

import static org.junit.Assert.assertEquals;

import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CartSerializerTest {

    @Test
    public void sendsTheLocalCartAsCartInfo() {
        CartDao cartDao = new CartDao(RuntimeEnvironment.getApplication());
        DetailedInfo first = new DetailedInfo();
        first.setNper_id("7");
        first.setDetailedComnum(5);
        cartDao.add(first);
        DetailedInfo second = new DetailedInfo();
        second.setNper_id("9");
        second.setDetailedComnum(1);
        cartDao.add(second);

        // The share count 5 comes out as the string "5", and the rows appear in the order queryAll
        // returns them.
        String cartInfo = new CartSerializer(null).toJson(cartDao.queryAll()).toString();

        assertEquals("[{\"nper_id\":\"7\",\"num\":\"5\"},{\"nper_id\":\"9\",\"num\":\"1\"}]", cartInfo);
    }
}

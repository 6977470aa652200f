/*
 * Checks the cart store. Lines added through three separate CartDao instances are all read back by
 * the third. A second add of period 101 raises its count from 5 to 15 instead of adding a line.
 * Lines come back in the order first added, and clear leaves queryAll empty.
 */
package com.syneren.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syneren.model.DetailedInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartDaoTest {

    /**
     * Builds one cart line whose name is "goods " plus the period id, so the test can check that
     * the name is kept when stored.
     */
    static DetailedInfo line(String nperId, int count, int remain) {
        DetailedInfo info = new DetailedInfo();
        info.setNper_id(nperId);
        info.setName("goods " + nperId);
        info.setRemainNum(remain);
        info.setDetailedComnum(count);
        return info;
    }

    @Test
    public void keepsLinesAddsTheSameGoodsToItsCountAndClears() {
        new CartDao(RuntimeEnvironment.getApplication()).add(line("101", 5, 100));
        new CartDao(RuntimeEnvironment.getApplication()).add(line("202", 1, 0));
        CartDao cartDao = new CartDao(RuntimeEnvironment.getApplication());
        cartDao.add(line("101", 10, 100));

        List<DetailedInfo> lines = cartDao.queryAll();
        assertEquals(2, lines.size());
        assertEquals("101", lines.get(0).nper_id);
        assertEquals("goods 101", lines.get(0).name);
        // Here 5 from the first add plus 10 from the later add of the same period gives 15.
        assertEquals(15, lines.get(0).detailedComnum);
        assertEquals(1, lines.get(1).detailedComnum);

        cartDao.clear();
        assertTrue(cartDao.queryAll().isEmpty());
    }
}

package com.syneren.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.data.TransitionType;
import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.model.LotteryResult;
import com.syneren.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsAdapterTest {

    static LotteryResult goods() {
        LotteryResult goods = new LotteryResult();
        goods.nper_id = "7";
        goods.name = "手机";
        goods.price = "100";
        goods.endTime = "30";
        goods.startTime = "5";
        goods.period = "1";
        goods.totalNum = "1";
        goods.remainNum = 70;
        goods.imageSrc = "";
        return goods;
    }

    /** The home page's cell of the goods, with its add button pressed */
    static List<Integer> pressAdd(Activity activity) {
        List<LotteryResult> items = new ArrayList<LotteryResult>();
        items.add(goods());
        GoodsAdapter adapter = new GoodsAdapter(items, activity, new Navigator() {
            @Override
            public <T> void navigate(Boolean param, TransitionType type, Bundle data, Class<? extends Fragment> fragmentClass) {
            }

            @Override
            public void startIntent(Intent intent) {
            }
        });
        final List<Integer> flown = new ArrayList<Integer>();
        adapter.setFlyListener(new FlyListener() {
            @Override
            public void onFly(Drawable drawable, int[] location, int position) {
                flown.add(position);
            }
        });
        View cell = adapter.getView(0, null, new FrameLayout(activity));
        cell.findViewById(R.id.btn_goods_add).performClick();
        return flown;
    }

    @Test
    public void loggedOutTheGoodsGoesIntoTheLocalCartWithItsLeastBuyAndFlies() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserPrefs.getInstance(activity).setUserSid("");

        List<Integer> flown = pressAdd(activity);

        List<DetailedInfo> lines = new CartDao(activity).queryAll();
        assertEquals(1, lines.size());
        assertEquals("7", lines.get(0).nper_id);
        assertEquals(5, lines.get(0).detailedComnum);
        assertEquals("70", lines.get(0).num);
        assertEquals("100", lines.get(0).sumTimes);
        assertEquals(1, flown.size());
        assertEquals(0, (int) flown.get(0));
    }

    @Test
    public void loggedInTheLocalCartIsLeftAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserPrefs.getInstance(activity).setUserSid("session");
        UserPrefs.getInstance(activity).setUserId("1");

        List<Integer> flown = pressAdd(activity);

        assertTrue(new CartDao(activity).queryAll().isEmpty());
        // it flies only once the server has taken it
        assertTrue(flown.isEmpty());
    }
}

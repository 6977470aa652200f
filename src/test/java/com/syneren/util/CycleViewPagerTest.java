package com.syneren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.syneren.R;
import com.syneren.config.BannerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CycleViewPagerTest {

    private BannerItem tappedItem;
    private int tappedPosition = -1;

    /** Views padded last,1..n,first: the padding pages turn into the real ones, taps tell 1..n. */
    @Test
    public void paddingPagesMapToTheRealPagesAndTapsTellPositionsOneToN() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CycleViewPager pager = new CycleViewPager();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pager).commit();
        activity.getSupportFragmentManager().executePendingTransactions();

        List<BannerItem> items = new ArrayList<BannerItem>();
        List<ImageView> views = new ArrayList<ImageView>();
        for (int i = 0; i < 3; i++) {
            items.add(new BannerItem());
        }
        for (int i = 0; i < 5; i++) {
            views.add(new ImageView(activity));
        }
        pager.setCycle(true);
        pager.setData(views, items, new ItemClickListener() {
            @Override
            public void onImageClick(BannerItem info, int position, View imageView) {
                tappedItem = info;
                tappedPosition = position;
            }
        });
        ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.cycle_view_pager);
        assertEquals(1, viewPager.getCurrentItem());

        viewPager.setCurrentItem(4, false); // the copy of the first picture
        ShadowLooper.idleMainLooper();
        assertEquals(1, viewPager.getCurrentItem());

        viewPager.setCurrentItem(0, false); // the copy of the last picture
        ShadowLooper.idleMainLooper();
        assertEquals(3, viewPager.getCurrentItem());

        views.get(3).performClick();
        assertEquals(3, tappedPosition);
        assertSame(items.get(2), tappedItem);
        views.get(4).performClick();
        assertEquals(1, tappedPosition);
        assertSame(items.get(0), tappedItem);
    }
}

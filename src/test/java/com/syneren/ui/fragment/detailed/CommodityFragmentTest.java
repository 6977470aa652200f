package com.syneren.ui.fragment.detailed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.CommodityDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The goods page shows the state the detail answer gives: a period selling, or one drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class CommodityFragmentTest {
    private static final String COMMON = "\"name\":\"测试手机\",\"nper_id\":\"5\",\"sales\":\"9\",\"stock\":\"1700000000\","
            + "\"img_path\":[{\"img_path\":\"\"}],"
            + "\"brand\":[{\"uid\":\"12\",\"user_face\":\"\",\"payType\":\"小明\",\"status\":\"3\",\"totalCount\":\"本机\",\"orderNo\":\"1700000000000\"}]";

    // the answers are handed to the page here; the queue is held so nothing is sent
    @Before
    public void holdTheQueue() {
        RequestManager.getInstance().getRequestQueue().stop();
    }

    @After
    public void releaseTheQueue() {
        RequestQueue queue = RequestManager.getInstance().getRequestQueue();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        queue.start();
    }

    private CommodityDetailActivity open(String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class);
        intent.putExtra("commodity_id", "5");
        CommodityDetailActivity activity = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
        CommodityFragment page = (CommodityFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        page.parseDetail("{\"code\":\"200\",\"message\":\"\",\"data\":{" + COMMON + "," + data + "}}");
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(CommodityDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSellingPeriodShowsWhatIsLeftTheJoinBarAndTheUsersNumbers() {
        CommodityDetailActivity activity = open("\"goods_type\":\"1\",\"type\":\"1\",\"price\":\"100\",\"endTime\":\"40\","
                + "\"totalNum\":\"2\",\"sortOrder\":3,\"description\":[{\"reason\":\"1\"},{\"reason\":\"2\"},{\"reason\":\"3\"}]");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_commodity_one).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_commodity_jion).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_commodity_three_abroad).getVisibility());
        assertEquals("剩余60", text(activity, R.id.tv_commodityassengers));
        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.pb_commoditydate_progressbar);
        assertEquals(40, progress.getProgress());
        assertEquals(100, progress.getMax());
        assertEquals("10元夺宝 立即参与", ((Button) activity.findViewById(R.id.btn_commodity_detail_balance)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_commodity_join).getVisibility());
        assertEquals("" + (AppConfig.TIMEOUT + 3), text(activity, R.id.tc_com_numthree));
        assertEquals(1, ((ListView) activity.findViewById(R.id.mlv_commodity_lsit)).getAdapter().getCount());
    }

    @Test
    public void aDrawnPeriodShowsTheWinnerAndTheLuckyNumber() {
        CommodityDetailActivity activity = open("\"goods_type\":\"3\",\"type\":\"3\",\"sortOrder\":0,\"description\":[],"
                + "\"user_face\":\"\",\"weight\":\"小明\",\"size\":\"12\",\"category\":\"本机\",\"material\":\"8\","
                + "\"origin\":\"1700000100\",\"luck_num\":\"7\"");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_commodity_three_abroad).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_commodity_goto).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_commodity_jion).getVisibility());
        assertEquals("" + (AppConfig.TIMEOUT + 7), text(activity, R.id.tv_commdity_number));
        assertEquals("获得者：小明", text(activity, R.id.tv_win_username));
        assertEquals("本期参与：8人次", text(activity, R.id.tv_win_period));
    }
}

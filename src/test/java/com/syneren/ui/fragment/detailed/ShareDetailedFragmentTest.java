package com.syneren.ui.fragment.detailed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.ShareDetailedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A share order shows its goods, period, lucky number and pictures from the detail answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDetailedFragmentTest {

    // the answer is handed to the page here; the queue is held so nothing is sent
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

    @Test
    public void showsTheShareOrderOfTheAnswer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDetailedActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("share_id", "3");
        ShareDetailedActivity activity = Robolectric.buildActivity(ShareDetailedActivity.class, intent).setup().get();
        ShareDetailedFragment page = (ShareDetailedFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        page.responseListener.onResponse("{\"code\":\"200\",\"message\":\"\",\"data\":{\"uid\":\"12\",\"username\":\"小明\","
                + "\"user_face\":\"\",\"title\":\"中了\",\"content\":\"很好\",\"goods_name\":\"测试手机\",\"nper_id\":\"5\","
                + "\"join_num\":\"4\",\"luck_num\":\"7\",\"open_time\":\"1700000100\",\"create_time\":\"1700000200\","
                + "\"pic_list\":\"[{\\\"img_path\\\":\\\"\\\"},{\\\"img_path\\\":\\\"\\\"}]\"}}");
        ShadowLooper.idleMainLooper();

        assertEquals("获得商品：测试手机", ((TextView) activity.findViewById(R.id.tv_share_commodity)).getText().toString());
        assertEquals("本期参与：4人次", ((TextView) activity.findViewById(R.id.tv_share_period)).getText().toString());
        assertEquals("幸运号码：" + (AppConfig.TIMEOUT + 7),
                ((TextView) activity.findViewById(R.id.tv_share_lucky_number)).getText().toString());
        assertEquals(2, ((ListView) activity.findViewById(R.id.mgv_share_img)).getAdapter().getCount());
    }
}

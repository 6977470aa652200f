package com.syneren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syneren.R;
import com.syneren.StandIn;
import com.syneren.ui.fragment.main.MeFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theGoodsDetailsLoginIsTheMeTabsAndAnswersOkOnceLoggedIn() throws Exception {
        StandIn.awaitReady();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class);
        intent.putExtra("commodity_id", "5");
        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
        StandIn.until(() -> detail.findViewById(R.id.rl_commodity_no_login).isShown());
        detail.findViewById(R.id.rl_commodity_no_login).performClick();
        Intent loginIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        MeFragmentTest.login(login, "13900139000", "123456");
        StandIn.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(detail).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, detail.findViewById(R.id.rl_commodity_no_login).getVisibility());
    }
}

package com.syneren.ui.fragment.pay;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.ui.activity.PersonalConverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The confirm page shows the order the cart hands it, as the cart's page opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderFragmentTest {

    @Test
    public void showsTheItemsAndTotalsOfTheOrderArgument() {
        PersonalConverActivity activity = Robolectric.buildActivity(PersonalConverActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("order", "{\"number\":\"2\",\"money\":\"30\",\"list\":["
                + "{\"name\":\"手机\",\"reason\":\"10\"},{\"name\":\"耳机\",\"reason\":\"20\"}]}");
        args.putString("cart_id", "5,6");
        activity.navigate(true, null, args, ConfirmOrderFragment.class);
        ShadowLooper.idleMainLooper();

        assertEquals("共2件商品", ((TextView) activity.findViewById(R.id.tv_confirm_commodity_total)).getText().toString());
        assertEquals("合计：30夺宝币", ((TextView) activity.findViewById(R.id.tv_confirm_money)).getText().toString());
        assertEquals("30夺宝币", ((TextView) activity.findViewById(R.id.tv_confirm_total_money)).getText().toString());
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_order_list)).getAdapter().getCount());
    }
}

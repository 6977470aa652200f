package com.syneren.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.model.CommodityInfo;
import com.syneren.ui.activity.WinningRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WinningRecordAdapterTest {

    static CommodityInfo win(String state) {
        CommodityInfo info = new CommodityInfo();
        info.commodityname = "手机";
        info.commodityImg = "";
        info.winningalways = "3";
        info.commoditynperid = "2";
        info.winningnumber = "5";
        info.winningperiod = "1";
        info.winningtime = "1500000000";
        info.winstatus = state;
        return info;
    }

    @Test
    public void theButtonFollowsTheWinsStateAndOpensTheWin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CommodityInfo> wins = new ArrayList<CommodityInfo>();
        for (String state : new String[]{"0", "1", "2", "3", "4", "5"}) {
            wins.add(win(state));
        }
        WinningRecordAdapter adapter = new WinningRecordAdapter(wins, activity, null);
        int[] labels = {R.string.winning_record_tv_confirm, R.string.winning_record_dividend,
                R.string.winning_record_tv_see, R.string.winning_record_tv_confirm_take,
                R.string.winning_record_tv_confirm_take, R.string.winning_record_tv_sign_already};
        boolean[] buttons = {true, false, true, true, true, false};
        View[] rows = new View[wins.size()];
        for (int i = 0; i < wins.size(); i++) {
            rows[i] = adapter.getView(i, null, new FrameLayout(activity));
            Button button = (Button) rows[i].findViewById(R.id.btn_winning_record);
            TextView state = (TextView) rows[i].findViewById(R.id.tv_winning_record_tv);
            String label = activity.getString(labels[i]);
            assertEquals(buttons[i] ? View.VISIBLE : View.GONE, button.getVisibility());
            assertEquals(buttons[i] ? View.GONE : View.VISIBLE, state.getVisibility());
            assertEquals(label, (buttons[i] ? button : state).getText().toString());
        }

        rows[0].findViewById(R.id.btn_winning_record).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WinningRecordActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", ((CommodityInfo) opened.getSerializableExtra("confirmation")).commoditynperid);
    }
}

/*
 * Opens each listed activity under Robolectric with the extras its callers pass, and requires each
 * either to finish or to have put some view into its content frame. MeActivity is opened once per
 * PageType value and PersonalAllActivity once per RecordAction value, so constants added to those
 * enums are covered with no change here. The other activities get hand-built intents whose model
 * objects carry only the fields set in this test.
 */
package com.syneren.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.syneren.data.DetailPage;
import com.syneren.data.PageType;
import com.syneren.data.RecordAction;
import com.syneren.model.CommodityInfo;
import com.syneren.model.PaymentInfo;
import com.syneren.model.UserInfo;
import com.syneren.model.WebInfo;
import com.syneren.ui.activity.*;
import com.syneren.wxapi.WXEntryActivity;
import com.syneren.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Every activity the app starts opens, with the extras its callers hand it, and shows its page (the QQ hand-over closes).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    /**
     * Builds the activity through create, start and resume with the given intent, then runs what
     * the main looper has queued. It passes when the activity is finishing or android.R.id.content
     * holds at least one child. The class's simple name is the failure message, so the failing
     * activity is named.
     */
    private static void opens(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs tasks posted during setup, so a page that adds its content from a posted task is
        // counted as opened.
        ShadowLooper.idleMainLooper();
        assertTrue(type.getSimpleName(), activity.isFinishing() || ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    @Test
    public void everyActivityOpens() {
        // Each enum value gets its own newly built activity, so one value's page cannot hide
        // another value's failure.
        for (PageType type : PageType.values()) {
            opens(MeActivity.class, new Intent().putExtra("metype", type));
        }
        for (RecordAction action : RecordAction.values()) {
            opens(PersonalAllActivity.class, new Intent().putExtra("or", action));
        }
        // These model objects travel as intent extras. Only the fields assigned here are filled;
        // every other field keeps its default.
        WebInfo web = new WebInfo();
        web.webtitle = "about";
        web.weburl = "http://mall.example/page/about.html";
        PaymentInfo payment = new PaymentInfo();
        payment.order_id = "1";
        payment.order_num = "D1";
        payment.money = "100.00";
        payment.total_pice = "5.00";
        CommodityInfo won = new CommodityInfo();
        won.commodityname = "罗技 无线鼠标";
        won.commoditynperid = "107";
        won.winningnumber = "12";
        UserInfo third = new UserInfo();
        third.type = "weixin";
        opens(CommodityDetailActivity.class, new Intent().putExtra("commodity_id", "101"));
        opens(NextCommodityActivity.class, new Intent().putExtra("commodity_id", "101"));
        opens(LndianaDetailActivity.class, new Intent().putExtra("type", "0").putExtra("nper_id", "105").putExtra("uid", ""));
        opens(ToAnnounceActivity.class, new Intent().putExtra("good_id", "5"));
        opens(SunSharingActivity.class, new Intent().putExtra("type", "1").putExtra("share", ""));
        opens(ShareDetailedActivity.class, new Intent().putExtra("type", "1").putExtra("share_id", "1001"));
        opens(ShareActivity.class, new Intent().putExtra("share_id", "1001"));
        opens(ClassificationActivity.class, new Intent());
        opens(GeneralActivity.class, new Intent().putExtra("type", "1").putExtra("cate_id", "").putExtra("title", "十元专区"));
        opens(SearchActivity.class, new Intent().putExtra("type", "1").putExtra("content", ""));
        opens(SignActivity.class, new Intent());
        opens(WebActivity.class, new Intent().putExtra("webinfo", web));
        opens(RechargeActivity.class, new Intent());
        opens(SumbitOrderActivity.class, new Intent().putExtra("payment", payment));
        opens(AddAddressActivity.class, new Intent().putExtra("type", "1"));
        opens(BalaceRecordActivity.class, new Intent());
        opens(PersonalCenterActivity.class, new Intent().putExtra("name", "小明").putExtra("uid", "3").putExtra("user_img", ""));
        opens(WinningRecordActivity.class, new Intent().putExtra("confirmation", won));
        opens(LoginActivity.class, new Intent());
        opens(ThirdLoginActivity.class, new Intent().putExtra("third", third));
        opens(PersonalConverActivity.class, new Intent());
        opens(PersonalCSuccessActivity.class, new Intent());
        opens(PersonalCoreActivity.class, new Intent().putExtra("extension", DetailPage.MODEL));
        opens(MainTwoActivity.class, new Intent());
        opens(GuidePageActivity.class, new Intent());
        // The two entry activities of the wxapi package get an empty intent; finishing at once
        // also satisfies opens.
        opens(WXEntryActivity.class, new Intent());
        opens(WXPayEntryActivity.class, new Intent());
        opens(ThridActvity.class, new Intent());
    }
}

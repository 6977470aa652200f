/*
 * Builds WXPayEntryActivity and hands onResp a bare response with errCode 0. It then checks that
 * UserPrefs holds pay result flag "1" and that the page is finishing.
 */
package com.syneren.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syneren.util.UserPrefs;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A paid answer from WeChat leaves the flag the pay page closes on.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void aPaidAnswerSetsThePayFlagAndLeaves() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // An empty anonymous subclass gives a response object with nothing set but the code below.
        BaseResp paid = new BaseResp() {
        };
        // errCode 0 is the WeChat SDK's success code.
        paid.errCode = 0;
        activity.onResp(paid);

        assertEquals("1", UserPrefs.getInstance(activity).getPayResultFlag());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Exercises the WeChat sign-in callback page without WeChat. signedIn builds WXEntryActivity,
 * calls its userInfoListener directly with user-info JSON for a given unionid, and waits for the
 * page to finish. The main test first checks that the three third-party login rows each report
 * their app missing. It then signs in twice with one unionid, binding it to a phone the first time
 * and logging straight in the second. A second unionid goes in directly as a new user. The last
 * test calls requestAccessToken with no server reachable.
 */
package com.syneren.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.syneren.R;
import com.syneren.StandIn;
import com.syneren.ui.MainActivity;
import com.syneren.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The WeChat callback page given the sign-in service's answer (the user's info) for the union id */
    static WXEntryActivity signedIn(String unionid) throws Exception {
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The unionid is put into the JSON as is, so it must contain nothing that needs escaping.
        wx.userInfoListener.onResponse("{\"nickname\":\"微信用户\",\"headimgurl\":\"\",\"unionid\":\"" + unionid + "\"}");
        StandIn.until(wx::isFinishing);
        return wx;
    }

    @Test
    public void theRowsSayTheAppsAreMissingAndAWeChatSignInBindsAPhoneOrLogsInDirectly() throws Exception {
        StandIn.awaitReady();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserPrefs prefs = UserPrefs.getInstance(main);
        // Waits until the Sina login switch is on, after which the Sina row is expected on the me
        // tab.
        StandIn.until(() -> prefs.getSinaLoginOpen().equals("1"));
        main.findViewById(R.id.main_tab_rdoBtn_me).performClick();
        StandIn.until(() -> main.findViewById(R.id.rl_login_sina) != null && main.findViewById(R.id.rl_login_sina).isShown());
        int[] rows = {R.id.rl_login_wechat, R.id.rl_login_qq, R.id.rl_login_sina};
        String[] said = {"您还没有安装微信", "您还没有安装QQ", "您还没有安装新浪微博"};
        // rows and said are parallel arrays: row i must raise toast i.
        for (int i = 0; i < 3; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(said[i], ShadowToast.getTextOfLatestToast());
        }

        // a union id bound to no phone: the bind page, where the phone's password binds it
        Activity bind = StandIn.follow(signedIn("wx-26-a"));
        ((EditText) bind.findViewById(R.id.et_third_name)).setText("13800138000");
        ((EditText) bind.findViewById(R.id.et_third_password)).setText("123456");
        bind.findViewById(R.id.btn_third_login).performClick();
        // The bind login stores the account's user name, checked next.
        StandIn.until(bind::isFinishing);
        assertEquals("测试用户", prefs.getUserName());
        assertTrue(StandIn.overHttps("user/bindingLogin"));

        // once bound, a sign-in logs straight in
        prefs.setUserSid("");
        // No started activity means the now-bound unionid skipped the bind page.
        assertNull(shadowOf(signedIn("wx-26-a")).getNextStartedActivity());
        assertEquals("1", prefs.getUserId());
        assertTrue(StandIn.overHttps("User/thirdLogin"));
        StandIn.until(() -> !prefs.getUserSid().equals(""));

        // another goes in directly as a new user named as on WeChat, shown on the me tab at a later start
        Activity direct = StandIn.follow(signedIn("wx-26-b"));
        direct.findViewById(R.id.tv_direct_login).performClick();
        StandIn.until(direct::isFinishing);
        // A new MainActivity is built so the me tab reads the stored user afresh.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        later.findViewById(R.id.main_tab_rdoBtn_me).performClick();
        StandIn.until(() -> later.findViewById(R.id.tv_me_user_name) != null && later.findViewById(R.id.tv_me_user_name).isShown());
        assertEquals("微信用户", StandIn.text(later, R.id.tv_me_user_name));
    }

    @Test
    public void aSignInWhoseServiceIsOutOfReachSaysSoAndCloses() throws Exception {
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        wx.requestAccessToken("code"); // WeChat's server is not reachable here
        StandIn.until(wx::isFinishing);
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Walks the me tab's account flows through the UI. Login is tried with empty, wrong and right
 * passwords, and the local cart is handed to the server cart. Refreshing and a later start log in
 * again. It also covers registering for a result, resetting a forgotten password while a code's
 * wait outlives the page, and changing nickname and phone on the personal page. Results are
 * checked in the UI and through the api, sms and overHttps helpers, so accounts and codes must
 * last between calls.
 */
package com.syneren.ui.fragment.main;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.syneren.R;
import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.ui.MainActivity;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The me tab's account: login, register, forgotten password and the personal info pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordsThenShowsTheProfileAndHandsOverTheCart() throws Exception {
        MainActivity main = meTab();
        // An empty password is refused before any request, so the toast can be read at once.
        login(main, "13800138000", "");
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        DetailedInfo line = new DetailedInfo();
        line.setNper_id("101");
        line.setDetailedComnum(2);
        // The local line is stored before the logins so the handover can be checked.
        new CartDao(main).add(line);
        login(main, "13800138000", "wrong");
        // A wrong password is refused by the server's answer, so the toast is waited for.
        until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, new CartDao(main).queryAll().size()); // a refused login keeps the local cart

        login(main, "13800138000", "123456");
        until(() -> main.findViewById(R.id.tv_me_user_name).isShown());
        assertEquals("测试用户", text(main, R.id.tv_me_user_name));
        // The login request must have gone over HTTPS.
        assertTrue(overHttps("user/login"));
        // The shown money equals what ResponseParser reads from a fresh login answer for the same
        // account.
        assertEquals(ResponseParser.getMoney(api("user/login", "phone", "13800138000", "password", "123456")),
                text(main, R.id.tv_me_money));
        UserPrefs prefs = UserPrefs.getInstance(main);
        assertEquals("1", prefs.getUserId());
        // The local cart is now empty, and the server's cart list holds period 101, so the line
        // moved rather than stayed.
        assertTrue(new CartDao(main).queryAll().isEmpty());
        assertTrue(api("cart/cartList", "session_id", prefs.getUserSid()).contains("\"nper_id\":\"101\""));

        // the pull to refresh logs in again, and so does the home, silently, on a later start
        MeFragment me = (MeFragment) page(main).getChildFragmentManager().findFragmentById(R.id.main_tab_content);
        String first = prefs.getUserSid();
        me.onRefresh();
        // A changed session id shows the refresh logged in again; the refreshing flag must also
        // clear.
        until(() -> !first.equals(prefs.getUserSid()) && !me.refreshLayout.isRefreshing());
        String second = prefs.getUserSid();
        // A new MainActivity logs in again by itself, so the id must change and not be empty.
        Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> !second.equals(prefs.getUserSid()) && !prefs.getUserSid().equals(""));
    }

    @Test
    public void registerOpensForAResultAndLogsInWithTheNewAccount() throws Exception {
        MainActivity main = meTab();
        main.findViewById(R.id.btn_me_regist).performClick();
        // peek leaves the intent in place for follow and keeps it for receiveResult later.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        Activity regist = follow(main);
        // Registering uses the forgotten-password layout, titled 注册.
        assertEquals("注册", text(regist, R.id.tv_forget_title));
        ((EditText) regist.findViewById(R.id.et_forget_phone)).setText("13811112222");
        regist.findViewById(R.id.btn_forget_code).performClick();
        // The sent code is waited for under the regist purpose and then typed in.
        until(() -> sms("13811112222", "regist") != null);
        ((EditText) regist.findViewById(R.id.et_forget_code)).setText(sms("13811112222", "regist"));
        ((EditText) regist.findViewById(R.id.et_forget_pwd)).setText("abc123");
        ((EditText) regist.findViewById(R.id.et_forget_password)).setText("abc124");
        regist.findViewById(R.id.btn_next).performClick();
        // Mismatched passwords are refused on the page, so the toast is read at once.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) regist.findViewById(R.id.et_forget_password)).setText("abc123");
        regist.findViewById(R.id.btn_next).performClick();
        until(regist::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());

        // The page's RESULT_OK is handed to the me tab by hand with receiveResult, which then logs
        // in the new account.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        until(() -> main.findViewById(R.id.tv_me_user_name).isShown());
        // The new account's name shows as its phone number.
        assertEquals("13811112222", text(main, R.id.tv_me_user_name));
    }

    @Test
    public void aForgottenPasswordIsResetWithACodeWhoseWaitOutlivesThePage() throws Exception {
        freshUser("13822223333");
        MainActivity main = meTab();
        main.findViewById(R.id.tv_me_forgetpassword).performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        Activity forget = follow(main);
        ((EditText) forget.findViewById(R.id.et_forget_phone)).setText("13822223333");
        forget.findViewById(R.id.btn_forget_code).performClick();
        // While the wait runs, the button's text ends with 秒后重发.
        until(() -> text(forget, R.id.btn_forget_code).endsWith("秒后重发"));
        String code = sms("13822223333", "rst_pass");
        // Finishing the page and opening it again from the same intent must still show the wait
        // and a disabled button.
        forget.finish();
        Activity again = open(intent);
        assertTrue(text(again, R.id.btn_forget_code).endsWith("秒后重发"));
        assertTrue(!again.findViewById(R.id.btn_forget_code).isEnabled());

        ((EditText) again.findViewById(R.id.et_forget_phone)).setText("13822223333");
        ((EditText) again.findViewById(R.id.et_forget_code)).setText(code + "0");
        ((EditText) again.findViewById(R.id.et_forget_pwd)).setText("new456");
        ((EditText) again.findViewById(R.id.et_forget_password)).setText("new456");
        // The real code with a 0 appended is refused by the server, and no password is stored.
        again.findViewById(R.id.btn_next).performClick();
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", UserPrefs.getInstance(main).getPassword()); // a refused reset stores nothing
        ((EditText) again.findViewById(R.id.et_forget_code)).setText(code);
        again.findViewById(R.id.btn_next).performClick();
        until(again::isFinishing);
        // The reset request must have gone over HTTPS.
        assertTrue(overHttps("user/forgetPassword"));
        // With RESULT_OK, the me tab logs in with the reset account.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        until(() -> main.findViewById(R.id.tv_me_user_name).isShown());
        assertEquals("13822223333", text(main, R.id.tv_me_user_name));
        // The new password logs in at the backend with code 200.
        assertTrue(api("user/login", "phone", "13822223333", "password", "new456").contains("\"200\""));
    }

    @Test
    public void thePersonalPageChangesTheNicknameByItsLengthRuleAndThePhoneWithACode() throws Exception {
        freshUser("13833334444");
        MainActivity main = login("13833334444");
        main.findViewById(R.id.iv_me_head_portrait).performClick();
        Activity personal = follow(main);

        personal.findViewById(R.id.tv_personal_nick).performClick();
        Intent nickIntent = shadowOf(personal).peekNextStartedActivity();
        Activity nick = follow(personal);
        ((EditText) nick.findViewById(R.id.et_personal_name)).setText("abc");
        // A three-character nickname breaks the 4 to 20 rule, so a dialog shows instead of a save.
        nick.findViewById(R.id.tv_general_save).performClick();
        assertEquals("昵称长度须为4到20个字符", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) nick.findViewById(R.id.et_personal_name)).setText("新的昵称");
        nick.findViewById(R.id.tv_general_save).performClick();
        until(nick::isFinishing);
        // The me tab's name updates before the result reaches the personal page.
        until(() -> "新的昵称".equals(text(main, R.id.tv_me_user_name)));
        // The nick page's result intent is passed to the personal page by hand.
        shadowOf(personal).receiveResult(nickIntent, Activity.RESULT_OK, shadowOf(nick).getResultIntent());

        personal.findViewById(R.id.tv_personal_phone).performClick();
        Intent phoneIntent = shadowOf(personal).peekNextStartedActivity();
        Activity phone = follow(personal);
        ((EditText) phone.findViewById(R.id.et_personal_phone)).setText("13844445555");
        phone.findViewById(R.id.bt_personal_code).performClick();
        // The code is read back under the modify_phone purpose once it is sent.
        until(() -> sms("13844445555", "modify_phone") != null);
        ((EditText) phone.findViewById(R.id.et_personal_code)).setText(sms("13844445555", "modify_phone"));
        phone.findViewById(R.id.tv_general_save).performClick();
        until(phone::isFinishing);
        assertTrue(overHttps("user/modifyPhone"));
        // The stored name is cleared first, so the later wait shows the name was loaded again.
        UserPrefs.getInstance(main).setUserName("");
        shadowOf(personal).receiveResult(phoneIntent, Activity.RESULT_OK, shadowOf(phone).getResultIntent());
        // Handing back the result stores the new phone at once.
        assertEquals("13844445555", UserPrefs.getInstance(main).getPhone());
        until(() -> "新的昵称".equals(UserPrefs.getInstance(main).getUserName()));
        assertEquals("新的昵称", text(main, R.id.tv_me_user_name));
    }
}

package com.syneren.ui.fragment.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    Context context = RuntimeEnvironment.getApplication();

    void keepOneLine() {
        DetailedInfo info = new DetailedInfo();
        info.setNper_id("7");
        info.setDetailedComnum(5);
        new CartDao(context).add(info);
    }

    @Test
    public void aSuccessfulLoginKeepsTheSessionAndEmptiesTheLocalCart() {
        keepOneLine();
        new LoginHelper(context).loginListener.onResponse(
                "{\"code\":\"200\",\"message\":\"ok\",\"data\":{\"token\":\"s1\",\"uid\":\"u1\",\"phone\":\"13800000000\"}}");

        assertEquals("s1", UserPrefs.getInstance(context).getUserSid());
        assertTrue(new CartDao(context).queryAll().isEmpty());
    }

    @Test
    public void aRefusedLoginDropsTheSessionAndKeepsTheLocalCart() {
        keepOneLine();
        UserPrefs.getInstance(context).setUserSid("old");
        new LoginHelper(context).loginListener.onResponse("{\"code\":\"101\",\"message\":\"密码错误\"}");

        assertEquals("", UserPrefs.getInstance(context).getUserSid());
        assertEquals(1, new CartDao(context).queryAll().size());
    }
}

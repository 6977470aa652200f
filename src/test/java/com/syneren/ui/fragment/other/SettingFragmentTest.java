package com.syneren.ui.fragment.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.StandIn;
import com.syneren.ui.MainActivity;
import com.syneren.ui.activity.MeActivity;
import com.syneren.ui.activity.WebActivity;
import com.syneren.ui.fragment.main.MeFragmentTest;
import com.syneren.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsClearTheCacheOpenTheFaqAndAboutTellThereIsNoUpdateAndLogOut() throws Exception {
        MeFragmentTest.freshUser("13826000003");
        MainActivity main = MeFragmentTest.meTab();
        MeFragmentTest.login(main, "13826000003", "123456");
        StandIn.until(() -> main.findViewById(R.id.tv_me_user_name).isShown());
        Files.write(new File(main.getCacheDir(), "picture.bin").toPath(), new byte[2048]);
        main.findViewById(R.id.me_setting).performClick();
        MeActivity settings = Robolectric.buildActivity(MeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StandIn.until(() -> text(settings, R.id.tv_setting_ceche).matches("[1-9].*"));
        settings.findViewById(R.id.rl_setting_ceche).performClick();
        StandIn.until(() -> text(settings, R.id.tv_setting_ceche).startsWith("0"));

        settings.findViewById(R.id.rl_setting_ommonproblem).performClick();
        WebActivity faq = Robolectric.buildActivity(WebActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("常见问题", text(faq, R.id.tv_title_text));
        assertEquals("http://mall.example/page/problem.html", shadowOf((WebView) faq.findViewById(R.id.wv_web)).getLastLoadedUrl());
        settings.findViewById(R.id.rl_setting_about).performClick();
        WebActivity about = Robolectric.buildActivity(WebActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("http://mall.example/page/about.html", shadowOf((WebView) about.findViewById(R.id.wv_web)).getLastLoadedUrl());

        settings.findViewById(R.id.rl_setting_update).performClick();
        StandIn.until(() -> "当前已是最新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

        settings.findViewById(R.id.rl_loginout).performClick();
        StandIn.until(settings::isFinishing);
        assertEquals("", UserPrefs.getInstance(main).getUserSid());
        assertTrue(main.findViewById(R.id.btn_me_login).isShown());
    }
}

/*
 * Takes a logged-in user through the settings page in one pass. The cache size must rise after a
 * file is written and drop to zero when cleared. The FAQ and about rows must open web pages with
 * the expected title and addresses. The update row must first report the app as up to date and,
 * once the installed versionCode is lowered, offer a newer version whose positive button starts a
 * download view. Logging out must finish the page, empty the stored sid and show the main screen's
 * login button again. The versionCode change affects only the checks that follow it.
 */
package com.syneren.ui.fragment.other;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import com.syneren.R;
import com.syneren.ui.MainActivity;
import com.syneren.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void settingsClearTheCacheOpenTheFaqAndAboutOfferOnlyANewerVersionAndLogOut() throws Exception {
        freshUser("13826000003");
        MainActivity main = login("13826000003");
        // A 2048-byte file in the cache directory makes the size nonzero, so the shown text starts
        // with a digit from 1 to 9 instead of 0.
        Files.write(new File(main.getCacheDir(), "picture.bin").toPath(), new byte[2048]);
        main.findViewById(R.id.me_setting).performClick();
        Activity settings = follow(main);
        until(() -> text(settings, R.id.tv_setting_ceche).matches("[1-9].*"));
        settings.findViewById(R.id.rl_setting_ceche).performClick();
        until(() -> text(settings, R.id.tv_setting_ceche).startsWith("0"));

        settings.findViewById(R.id.rl_setting_ommonproblem).performClick();
        Activity faq = follow(settings);
        assertEquals("常见问题", text(faq, R.id.tv_title_text));
        assertEquals("http://mall.example/page/problem.html", shadowOf((WebView) faq.findViewById(R.id.wv_web)).getLastLoadedUrl());
        settings.findViewById(R.id.rl_setting_about).performClick();
        Activity about = follow(settings);
        assertEquals("http://mall.example/page/about.html", shadowOf((WebView) about.findViewById(R.id.wv_web)).getLastLoadedUrl());

        settings.findViewById(R.id.rl_setting_update).performClick();
        // With the installed version code unchanged, the update dialog says the app is already up
        // to date.
        until(() -> "当前已是最新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertTrue(overHttps("System/androidUpdate"));
        // an older app: the stand-in's newer version is offered, and "update" opens its download
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 1;
        settings.findViewById(R.id.rl_setting_update).performClick();
        until(() -> "新版本 1.1 已发布，是否立即更新？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the click's work run, so the started download activity is queued
        // before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("http://mall.example/download/app-1.1.apk", shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.rl_loginout).performClick();
        until(settings::isFinishing);
        assertTrue(overHttps("user/logout"));
        // After logout the stored sid must be the empty string.
        assertEquals("", UserPrefs.getInstance(main).getUserSid());
        assertTrue(main.findViewById(R.id.btn_me_login).isShown());
    }
}

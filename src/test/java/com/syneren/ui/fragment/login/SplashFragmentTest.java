/*
 * Tests the splash screen's exits. Once the guide picture loads and the countdown ends, it opens
 * the guide page on a first start, and the main tabs after the guide was left from its last page.
 * A tap on the countdown goes to the main tabs and cancels the timed jump. A failed guide request
 * still toasts and counts down to the main tabs. Time moves only as the test idles the main looper
 * for a given span.
 */
package com.syneren.ui.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.syneren.R;
import com.syneren.StandIn;
import com.syneren.network.RequestManager;
import com.syneren.ui.MainActivity;
import com.syneren.ui.activity.GuidePageActivity;
import com.syneren.ui.activity.SplashActivity;
import com.syneren.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashFragmentTest {

    @Before
    public void backend() throws Exception {
        // Runs before each test, since the splash page starts its guide request as soon as it is
        // set up.
        StandIn.awaitReady();
    }

    private SplashActivity startAndAwaitCountdown() throws Exception {
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final TextView countdown = (TextView) activity.findViewById(R.id.tv_countdown);
        // The countdown becomes visible only later, so callers start from a known point of the
        // timer.
        StandIn.until(() -> countdown.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void showsTheGuideImageCountsDownAndLeadsOnToTheGuide() throws Exception {
        SplashActivity activity = startAndAwaitCountdown();
        final ImageView image = (ImageView) activity.findViewById(R.id.iv_splash_img);
        // the stand-in's guide picture is 720 wide; the bundled one is 90
        StandIn.until(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 720);
        // One second in, the countdown shows the skip label with the seconds left.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(StandIn.text(activity, R.id.tv_countdown).startsWith("跳过："));

        // Three more seconds end the countdown; the activity starts the guide and finishes itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // entering from the guide's last page: the next start goes straight to the main tabs, and so will later ones
        Activity guide = StandIn.open(next);
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.btn_welcome_enter).performClick();
        // The second start reads the same preferences, so the flag the guide left sends it to
        // MainActivity.
        SplashActivity again = startAndAwaitCountdown();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // After entering from the guide, the login-first flag reads "0".
        assertEquals("0", UserPrefs.getInstance(again).getLoginFirst());
    }

    @Test
    public void skipLeadsToTheMainPageWhenTheFlagIsNotSet() throws Exception {
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        // With the flag already "0", the splash skips the guide.
        prefs.setLoginFirst("0");
        SplashActivity activity = startAndAwaitCountdown();
        // The tap starts MainActivity at once, without any looper idling.
        activity.findViewById(R.id.tv_countdown).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the timed jump was called off by the tap
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // getNextStartedActivity removes the intent it returns, so null here means nothing else
        // was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGuideRequestThatFailsStillCountsDownToTheMainPage() throws Exception {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginFirst("0");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SplashFragment splash = StandIn.page(activity);
        RequestManager.getInstance().cancelAll(splash); // no answer comes: the network is down
        // The error listener is called directly with a NoConnectionError, the case the toast text
        // below belongs to.
        splash.guideErrorListener.onErrorResponse(new NoConnectionError());
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        // The countdown still runs after the failure, so three seconds later MainActivity is
        // started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.syneren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.syneren.ui.activity.GuidePageActivity;
import com.syneren.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app from its launcher as Android would, lets it run for -Dseconds of its time
 * (following the activities it starts; on the guide, it pages to the end and taps the enter
 * button as a person would), then saves the screen to target/screen.png and prints
 * the activity that shows and its visible texts. Run by the README's start command; the test run
 * skips it, as its name is not a test's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.awaitReady();
        long seconds = Long.getLong("seconds", 10);
        Activity current = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        // Counts in looper time, 20 ms a step. The 5 ms sleep lets network threads answer in real
        // time.
        for (long ms = 0; ms < seconds * 1000; ms += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            // Every 50th step, once per app second, tries to get past the guide.
            if (current instanceof GuidePageActivity && ms % 1000 == 0) {
                ViewPager pager = (ViewPager) current.findViewById(R.id.vp_guide);
                // No smooth scroll, so the last page and its enter button exist once the looper
                // idles.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                View enter = current.findViewById(R.id.btn_welcome_enter);
                // The button may be missing while the pager has not built its last page.
                if (enter != null) {
                    enter.performClick();
                }
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                current = StandIn.open(next);
            }
        }
        View decor = current.getWindow().getDecorView();
        // At w360dp-h640dp xhdpi (2 px per dp) the screen is 720 x 1280 px. A decor never laid out
        // has size 0 and createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory; target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<String>();
        collectTexts(decor, texts);
        System.out.println("showing: " + current.getClass().getName());
        System.out.println("texts: " + texts);
        System.out.println("screen: target/screen.png");
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so none of its texts are collected.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

package com.syneren.ui.fragment.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import com.syneren.R;
import com.syneren.ui.MainActivity;
import com.syneren.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The tab the main page opens on: home on a fresh install, the cart after a "settle now", the
 * newest draws when the home's "more" opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private static boolean opensOn(Intent intent, int tabId) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return ((RadioButton) activity.findViewById(tabId)).isChecked();
    }

    @Test
    public void aFreshInstallOpensTheHomeTab() {
        assertTrue(opensOn(new Intent(), R.id.main_tab_rdoBtn_home));
    }

    @Test
    public void theStoredType2OpensTheCartTab() {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setPersonalOrOther("2");
        assertTrue(opensOn(new Intent(), R.id.main_tab_rdoBtn_state));
    }

    @Test
    public void theTypes2ArgumentOpensTheNewestTab() {
        assertTrue(opensOn(new Intent().putExtra("types", "2"), R.id.main_tab_rdoBtn_classify));
    }
}

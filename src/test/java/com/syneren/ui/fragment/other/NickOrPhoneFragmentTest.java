/*
 * Opens the phone page directly through MeActivity with PageType.PHONE, after a phone number has
 * been stored in UserPrefs. It checks that the field shows the stored number and that asking for a
 * code with a number whose second digit is 2 is refused with a format toast.
 */
package com.syneren.ui.fragment.other;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.syneren.R;
import com.syneren.data.PageType;
import com.syneren.ui.activity.MeActivity;
import com.syneren.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone page asks for a code only for a new number of the form 1[34578] and nine digits.
 */
@RunWith(RobolectricTestRunner.class)
public class NickOrPhoneFragmentTest {

    @Test
    public void refusesAMalformedPhoneNumber() {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setPhone("13800000000");
        Intent intent = new Intent().putExtra("metype", PageType.PHONE);
        MeActivity activity = Robolectric.buildActivity(MeActivity.class, intent).setup().get();
        // Idling the main looper runs the posted work, so the field holds the stored number before
        // it is read.
        ShadowLooper.idleMainLooper();
        EditText phone = (EditText) activity.findViewById(R.id.et_personal_phone);
        assertEquals("13800000000", phone.getText().toString());

        // A 2 as the second digit falls outside 1[34578], so the code button must refuse it.
        phone.setText("12800000000");
        activity.findViewById(R.id.bt_personal_code).performClick();
        assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
    }
}

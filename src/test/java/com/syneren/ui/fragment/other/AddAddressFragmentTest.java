package com.syneren.ui.fragment.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import com.syneren.R;
import com.syneren.ui.activity.AddAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The address page fills its pickers from the bundled city list and refuses to save the
 * "请选择" placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAddressFragmentTest {

    @Test
    public void fillsThePickersAndRefusesThePlaceholder() {
        Intent intent = new Intent().putExtra("type", "1");
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Spinner province = (Spinner) activity.findViewById(R.id.sp_address_province);
        Spinner city = (Spinner) activity.findViewById(R.id.sp_address_city);
        Spinner area = (Spinner) activity.findViewById(R.id.sp_address_region);
        assertEquals("请选择", province.getSelectedItem().toString());
        assertTrue(province.getCount() > 1);

        activity.findViewById(R.id.tv_address_save).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        // picking a province refills the cities, picking a city refills its districts
        province.setSelection(1);
        ShadowLooper.idleMainLooper();
        city.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertTrue(city.getCount() > 1);
        assertEquals("请选择", area.getItemAtPosition(0).toString());
        assertTrue(area.getCount() > 1);
    }
}

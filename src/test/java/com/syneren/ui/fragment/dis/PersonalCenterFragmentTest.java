/*
 * Drives the distribution centre inside MeActivity through one long test. It reads the balance the
 * me tab shows after login, then opens MeActivity with the DIS page type and checks the profile
 * fields, the QR code and share-link popups, and the withdrawal page. It ends with the convert,
 * success and see round, which opens the centre again. The popup helper reads the latest
 * PopupWindow Robolectric recorded on the application, so each popup must be fetched right after
 * the click that shows it.
 */
package com.syneren.ui.fragment.dis;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.syneren.R;
import com.syneren.data.PageType;
import com.syneren.ui.activity.MeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The distribution centre. No page the app opens from its start leads to it (the me tab's
 * distribution row opens a web page); the conversion success page's "see" button opens it, so the
 * test opens MeActivity as that button does, then goes round convert, success and back.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    /**
     * Clicks the row and returns the most recently shown popup; if the click showed none, an
     * earlier popup or null comes back.
     */
    static PopupWindow popup(Activity a, int row) {
        a.findViewById(row).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theCentreShowsThePromotionDataItsPopupsAndTheConvertRound() throws Exception {
        // The balance is read here rather than fixed, because the centre's balance line below is
        // compared against it.
        String money = text(login("13800138000"), R.id.tv_me_money); // what earlier tests left of the seeded 100
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MeActivity.class).putExtra("metype", PageType.DIS);
        // setup takes the activity through create, start and resume, so the page's requests begin
        // here.
        final Activity centre = Robolectric.buildActivity(MeActivity.class, open).setup().get();
        // The name comes from a response, so the checks below hold only once it shows.
        until(() -> text(centre, R.id.tv_personal_name).equals("测试用户"));
        assertEquals("可用余额：" + money + "元", text(centre, R.id.tv_personal_balance));
        assertEquals("推广ID：100001", text(centre, R.id.tv_personal_extension_id));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_core_promote).getVisibility());

        PopupWindow qr = popup(centre, R.id.rl_personal_fx_qrcode);
        // The QR popup must hold a decoded bitmap, not just an empty image view.
        assertNotNull(((BitmapDrawable) ((ImageView) qr.getContentView().findViewById(R.id.iv_qrcode_image)).getDrawable()).getBitmap());
        // The return button dismisses the QR popup.
        qr.getContentView().findViewById(R.id.btn_qrcode_return).performClick();
        assertFalse(qr.isShowing());

        PopupWindow link = popup(centre, R.id.rl_personal_fx_link);
        // With QQ missing, the QQ row toasts and the link popup is closed.
        link.getContentView().findViewById(R.id.rl_share_qq).performClick();
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());
        assertFalse(link.isShowing());

        centre.findViewById(R.id.btn_personal_withdrawals).performClick();
        // Only the withdrawal page's title is checked; the test goes on from the centre.
        assertEquals("提现", text(follow(centre), R.id.tv_title_text));
        centre.findViewById(R.id.btn_personal_conver).performClick();
        Activity convert = follow(centre);
        // Confirming the conversion leads to the success page.
        convert.findViewById(R.id.btn_conver_confirm).performClick();
        Activity success = follow(convert);
        // The see button is the entry the intent at the top imitates, so the centre it opens must
        // load the same name.
        success.findViewById(R.id.btn_conver_see).performClick();
        final Activity again = follow(success);
        until(() -> text(again, R.id.tv_personal_name).equals("测试用户"));
    }
}

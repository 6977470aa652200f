/*
 * Walks one share order from pending to posted. The user's share list must hold one item with
 * complete "0", and tapping it opens the posting page. The test feeds three gallery pictures in
 * through picture and receiveResult, checks both refusals, then posts. It hands RESULT_OK back to
 * the list, which reloads with complete "1" and the new title. picture writes real PNG files into
 * the cache directory, so each picked Uri points at a readable image.
 */
package com.syneren.ui.fragment.personal;

import static com.syneren.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.syneren.R;
import com.syneren.model.ShareItem;
import com.syneren.ui.MainActivity;
import com.syneren.ui.activity.ShareDetailedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * My share orders: the pending one opens the posting page, which counts the text, refuses fewer
 * than three pictures or an empty title, and posts title, text and the gallery's pictures; the
 * list then shows it posted, and it opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalShareFragmentTest {

    @Test
    public void thePendingShareOrderIsPostedWithItsPictures() throws Exception {
        MainActivity main = login("13800138000");
        until(() -> main.findViewById(R.id.rl_me_the_sun).isShown());
        main.findViewById(R.id.rl_me_the_sun).performClick();
        final Activity mine = follow(main);
        final ListView list = (ListView) mine.findViewById(R.id.lv_share_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("0", ((ShareItem) list.getAdapter().getItem(0)).complete);
        list.performItemClick(null, 0, 0);

        final Activity post = follow(mine);
        ((EditText) post.findViewById(R.id.tv_the_sun_title)).setText("鼠标到了");
        ((EditText) post.findViewById(R.id.et_the_sun_content)).setText("很好用");
        // The 3 characters typed into the content leave 100 - 3 = 97 of the limit.
        assertEquals("97/100", text(post, R.id.composite_number));
        int[] slots = {R.id.iv_then_sun_one, R.id.iv_then_sun_two, R.id.iv_then_sun_three};
        // The post button is tried at i == 2, when two pictures are in, so the three-picture
        // minimum is checked with exactly two.
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                post.findViewById(R.id.btn_the_sun).performClick();
                assertEquals("晒单图片最少3张！", ShadowToast.getTextOfLatestToast());
            }
            post.findViewById(slots[i]).performClick();
            // getNextStartedActivityForResult takes the intent off the queue, so each round sees
            // the pick intent of its own slot.
            Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Returns picture i's file Uri as if the gallery had picked it.
            shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(post, i))));
        }
        ((EditText) post.findViewById(R.id.tv_the_sun_title)).setText("");
        post.findViewById(R.id.btn_the_sun).performClick();
        assertEquals(post.getString(R.string.general_et_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) post.findViewById(R.id.tv_the_sun_title)).setText("鼠标到了");
        post.findViewById(R.id.btn_the_sun).performClick();
        until(() -> post.isFinishing());
        assertTrue(overHttps("Buy/submitShare"));
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // Delivering OK to the list page makes it reload; until then the item still reads complete
        // "0".
        shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        until(() -> "1".equals(((ShareItem) list.getAdapter().getItem(0)).complete));
        assertEquals("鼠标到了", ((ShareItem) list.getAdapter().getItem(0)).title);

        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(ShareDetailedActivity.class.getName(), detail.getComponent().getClassName());
        // Once posted, the item opens the detail page with type "0" on its intent.
        assertEquals("0", detail.getStringExtra("type"));
    }

    /** A small picture in the gallery */
    static File picture(Activity activity, int i) throws Exception {
        File file = new File(activity.getCacheDir(), "gallery" + i + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 40 by 30 pixels in ARGB_8888; PNG is lossless, so the quality 100 has no effect.
            // try-with-resources closes the stream before the file is returned.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

/*
 * Tests the two image viewers against JPEG files written into a temporary folder. It covers the
 * single-image screen and the paged multi-image screen with its position title, long-press save
 * menu and recreation. Images load asynchronously, so each test waits with await until the image
 * view has a drawable before touching it. Touches are synthetic down and up pairs, and the looper
 * time between them decides whether a gesture is a tap or a long press.
 */
package com.common;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.widget.view.AlbumViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import testsupport.FakeMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class ImageViewersTest {
    /**
     * Each test gets a fresh folder that is deleted afterwards, so file names may repeat across
     * tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private Uri photo(String name) throws Exception {
        File file = dir.newFile(name);
        // Real JPEG data is written so the viewers have a file they can decode.
        FakeMediaStore.writeJpeg(file);
        return Uri.fromFile(file);
    }

    private static void tap(View view, long holdMillis) {
        long t = SystemClock.uptimeMillis();
        // Both events are at (10, 10) with the same downTime; the up's eventTime is the downTime
        // plus the hold.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The looper clock advances by the hold while the finger is down. A 50 ms hold stays a
        // tap, while a 1000 ms hold passes the usual 500 ms long-press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMillis, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the looper 400 ms past the release so work posted after the up has happened before
        // the test checks results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void oneImageIsShownFullScreenAndATapClosesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewBitmapActivity.class)
                .putExtra("photo_uri", photo("one.jpg"));
        ViewBitmapActivity activity = Robolectric.buildActivity(ViewBitmapActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.image);
        // The image arrives asynchronously, and a tap before it shows would test nothing.
        await(() -> image.getDrawable() != null);
        assertFalse(activity.isFinishing());

        tap(image, 50);
        // isFinishing turns true as soon as finish() is called, before the screen is destroyed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void severalImagesArePagedAndTheShownOneIsSavedFromTheLongPressMenu() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(photo("p1.jpg"));
        uris.add(photo("p2.jpg"));
        uris.add(photo("p3.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewMultiPictureActivity.class)
                .putExtra("uris", uris).putExtra("selected_index", 1).putExtra("enable_download", true);
        ViewMultiPictureActivity activity = Robolectric.buildActivity(ViewMultiPictureActivity.class, intent).setup().get();
        TextView indicator = activity.findViewById(R.id.tv_title);
        AlbumViewPager pager = activity.findViewById(R.id.album_view_pager);
        assertEquals("2/3", indicator.getText().toString());
        // Moving to index 2 must update the title to 3/3.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", indicator.getText().toString());

        // The pager's children need not be in page order, so the shown page is found by its
        // image's tag matching the third uri. The last child is only the starting guess.
        View page = pager.getChildAt(pager.getChildCount() - 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView candidate = pager.getChildAt(i).findViewById(R.id.image);
            if (uris.get(2).toString().equals(candidate.getTag())) {
                page = pager.getChildAt(i);
            }
        }
        ImageView image = page.findViewById(R.id.image);
        // Waits for a bitmap drawable, not just any drawable, so there is a decoded image to save.
        await(() -> image.getDrawable() instanceof BitmapDrawable);

        // A 1000 ms hold is a long press, which must open the menu dialog under the tag "tag".
        tap(image, 1000);
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        ListView items = menu.getDialog().findViewById(R.id.list_view);
        assertEquals(2, items.getAdapter().getCount());
        // The first of the two entries is picked; the toast checked next shows it is the save
        // action.
        items.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        String saved = ShadowToast.getTextOfLatestToast();
        // The toast text is the prefix followed by the saved file's path. That file must exist and
        // be non-empty.
        assertTrue(saved, saved.startsWith("图片已保存到"));
        File file = new File(saved.substring("图片已保存到".length()));
        assertTrue(file.isFile() && file.length() > 0);
    }

    @Test
    public void withoutDownloadALongPressOpensNoMenu() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(photo("q1.jpg"));
        uris.add(photo("q2.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewMultiPictureActivity.class)
                .putExtra("uris", uris);
        // The controller is kept so the same activity can be recreated later.
        ActivityController<ViewMultiPictureActivity> controller = Robolectric.buildActivity(ViewMultiPictureActivity.class, intent).setup();
        ViewMultiPictureActivity activity = controller.get();
        AlbumViewPager pager = activity.findViewById(R.id.album_view_pager);
        ImageView image = pager.getChildAt(0).findViewById(R.id.image);
        await(() -> image.getDrawable() != null);
        tap(image, 1000);
        // Without enable_download, a long press must add no menu fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag"));
        // Turned and made anew from the same intent, it shows the same images.
        controller.recreate();
        AlbumViewPager again = controller.get().findViewById(R.id.album_view_pager);
        // The count comes from the two uris in the intent.
        assertEquals(2, again.getAdapter().getCount());
    }
}

/*
 * Opens the full-screen viewer with the intent a tap on the grid's third item sends, and tests the
 * viewer's pages. The pager starts at the tapped position and keeps a changed position across
 * pause and resume. A page's read-more button shows a dialog with the name and description. Save
 * goes through a loaded ad and then writes a PNG to the MediaStore. Share writes a cached PNG and
 * offers it through the file provider, and back updates the rater's visit count.
 */
package com.talbenia.menhairstyle.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talbenia.menhairstyle.AppTest;
import com.talbenia.menhairstyle.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import app.res.AdManager;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenViewActivityTest extends AppTest {
    /**
     * Kept so the back test can rebuild the viewer with the same list and position.
     */
    Intent opened;
    /**
     * Kept so a test can pause and resume the same viewer.
     */
    ActivityController<FullScreenViewActivity> controller;
    FullScreenViewActivity viewer;
    ViewPager pager;

    /** Opens the viewer with the intent a tap on the grid's third item sends ("Quiff"). */
    @Before
    public void openThirdItem() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView grid = main.findViewById(R.id.comingSoon_grid);
        View child = grid.getChildAt(2);
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        opened = shadowOf(main).getNextStartedActivity();
        // The viewer is built from the exact intent the grid tap produced.
        controller = Robolectric.buildActivity(FullScreenViewActivity.class, opened).setup();
        viewer = controller.get();
        idle();
        pager = viewer.findViewById(R.id.pager);
    }

    View page() {
        for (int i = 0; ; i++) {
            // The pager also keeps neighbouring pages as children, so the shown page is the one
            // whose left edge equals the scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtTheTappedItemAndPagingKeepsThePositionOnResume() {
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Quiff", text(page(), R.id.name));
        pager.setCurrentItem(4);
        // Pause and resume must not reset the pager to the opened position.
        controller.pause().resume();
        idle();
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void readMoreShowsNameAndDescriptionUntilClosed() {
        page().findViewById(R.id.readMore).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Quiff", text(dialog.getWindow().getDecorView(), R.id.name_tv));
        assertEquals("Volume at the front swept up and back. A little paste holds the shape.",
                text(dialog.getWindow().getDecorView(), R.id.des_tv));
        dialog.findViewById(R.id.close_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveGoesThroughALoadedAdThenStoresThePicture() {
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The first insert gets id 1 and the second id 2, so the first save writes into stored and
        // the second into a throwaway stream.
        shadowOf(viewer.getContentResolver()).registerOutputStream(Uri.parse(images + "/1"), stored);
        shadowOf(viewer.getContentResolver()).registerOutputStream(Uri.parse(images + "/2"), new ByteArrayOutputStream());
        page().findViewById(R.id.save).performClick();
        // A loaded ad runs before the save, so a dialog is showing and no toast yet.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // Bytes 1 to 3 of any PNG signature read "PNG".
        assertEquals("PNG", new String(stored.toByteArray(), 1, 3));
        // The save inserts into the external images collection.
        assertEquals(images, shadowOf(viewer.getContentResolver()).getInsertStatements().get(0).getUri());

        // Without an ad the save happens at once, producing the second toast.
        AdManager.interstitialAd = null;
        page().findViewById(R.id.save).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesTheCachedPngAndOffersItThroughTheFileProvider() throws Exception {
        page().findViewById(R.id.share).performClick();
        Dialog preparing = ShadowDialog.getLatestDialog();
        Intent chooser = null;
        // The PNG is written off the main thread, so this loop idles for up to 20 seconds until
        // the chooser is started.
        for (long end = System.nanoTime() + 20_000_000_000L; chooser == null && System.nanoTime() < end; ) {
            idle();
            chooser = shadowOf(viewer).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.talbenia.menhairstyle.provider", stream.getAuthority());
        // The picture is cached at images/image.png under the cache directory, where the provider
        // serves it.
        byte[] png = Files.readAllBytes(new File(viewer.getCacheDir(), "images/image.png").toPath());
        assertEquals("PNG", new String(png, 1, 3));
        // The preparing dialog is closed by the time the chooser starts.
        assertFalse(preparing.isShowing());
    }

    @Test
    public void backCountsRaterVisitsUpToThreeThenRestartsAndRestartsWhenLaterIsSet() {
        SharedPreferences prefs = viewer.getSharedPreferences("apprater", 0);
        // Each back raises the count by 1 up to 3; the fourth back restarts it at 0 and the fifth
        // gives 1.
        for (int expected : new int[] {1, 2, 3, 0, 1}) {
            viewer.onBackPressed();
            assertTrue(viewer.isFinishing());
            assertEquals(expected, prefs.getInt("count", -1));
            // The finished viewer is replaced by a new one opened with the same intent.
            viewer = Robolectric.buildActivity(FullScreenViewActivity.class, opened).setup().get();
        }
        // With "later" set, a single back sets the count straight to 0.
        prefs.edit().putBoolean("later", true).apply();
        viewer.onBackPressed();
        assertEquals(0, prefs.getInt("count", -1));
    }
}

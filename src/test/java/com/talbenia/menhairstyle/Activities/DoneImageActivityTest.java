/*
 * Runs the editor flow to reach the result screen for real edited output and checks that screen.
 * The image and its three buttons must fit in the window. Save writes a PNG through the
 * MediaStore, share offers the picture through the file provider, and effects opens the filter
 * screen at once without an ad or after a loaded ad closes. A second test drives the rating dialog
 * from the "ratingcount" preferences and checks how back updates the count.
 */
package com.talbenia.menhairstyle.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.talbenia.menhairstyle.AppTest;
import com.talbenia.menhairstyle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.res.AdManager;
import app.res.RatingDialog;
import interstitial.Interstitial;

/**
 * Native graphics make bitmaps really encode and decode, so pixel sizes and PNG bytes can be
 * checked.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoneImageActivityTest extends AppTest {

    @Test
    public void savesSharesAndOpensEffectsThroughALoadedAdFirst() throws Exception {
        // Reuses the editor flow so the result screen gets a real saved picture and a real intent.
        EditeImageActivity editor = EditeImageActivityTest.startEditor();
        shadowOf(editor).clickMenuItem(R.id.done_editing);
        DoneImageActivity done = Robolectric.buildActivity(DoneImageActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        // The decor view's height bounds the check below that each view ends inside the window.
        int window = done.getWindow().getDecorView().getHeight();
        for (int id : new int[] {R.id.image_done, R.id.effects_button, R.id.save_button, R.id.share_button}) {
            View view = done.findViewById(id); // the banner that loaded nothing leaves them room
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view.getWidth() > 0 && view.getHeight() > 0 && at[1] + view.getHeight() <= window);
        }

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shadowOf(done.getContentResolver()).registerOutputStream( // the first insert's Uri
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png);
        EditeImageActivityTest.click(done, R.id.save_button);
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // A decoded width of 100 shows the saved PNG is the 100-wide edited picture.
        assertEquals(100, BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size()).getWidth());

        EditeImageActivityTest.click(done, R.id.share_button);
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        // Up to 100 rounds of a 100 ms poll, about ten seconds, stopping as soon as an activity
        // has been started.
        for (int i = 0; i < 100 && shadowOf(done).peekNextStartedActivity() == null; i++) {
            main.poll(100); // the picture is written on a background thread
            main.idle();
        }
        Intent chooser = shadowOf(done).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri uses a content scheme with the app's provider authority, not a file Uri.
        assertEquals("content://com.talbenia.menhairstyle.provider", stream.getScheme() + "://" + stream.getAuthority());

        // Without an ad, the effects click must start the filter screen immediately.
        AdManager.interstitialAd = null;
        done.findViewById(R.id.effects_button).performClick();
        assertEquals(ImageFiltersActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // Deleting myImage lets the ad path below show that it writes the file again.
        assertTrue(new File(done.getFilesDir(), "myImage").delete());

        AdManager.interstitialAd = new Interstitial();
        done.findViewById(R.id.effects_button).performClick();
        // With an ad set, nothing is started until the ad closes.
        assertNull(shadowOf(done).getNextStartedActivity());
        idle(); // the ad closes
        assertEquals(ImageFiltersActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(done.getFilesDir(), "myImage").exists());
    }

    /**
     * A bare intent with no image extras, enough to trigger the rating check in setup.
     */
    static DoneImageActivity open() {
        return Robolectric.buildActivity(DoneImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoneImageActivity.class)).setup().get();
    }

    @Test
    public void ratingDialogShowsAtCountThreeUnlessLaterOrDoneAndBackCountsToThree() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ratingcount", 0);
        // Count 3 with "later" set must not show the dialog, and neither must count 3 with "done"
        // set.
        prefs.edit().putInt("count", 3).putBoolean("later", true).commit();
        open();
        prefs.edit().putBoolean("later", false).putBoolean("done", true).commit();
        open();
        // Null after both opens shows that neither one showed any dialog.
        assertNull(ShadowDialog.getLatestDialog());
        prefs.edit().putBoolean("done", false).commit();
        // Count 3 with both flags false is the one case here that shows the RatingDialog.
        DoneImageActivity done = open();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        done.onBackPressed();
        // Back at count 3 restarts the count at 0, and the next back raises it to 1.
        assertEquals(0, prefs.getInt("count", -1));
        open().onBackPressed();
        assertEquals(1, prefs.getInt("count", -1));
    }
}

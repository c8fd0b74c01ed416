/*
 * Robolectric tests of the main screen: seeding the blog table, the options of the "more" sheet,
 * the back-key exit prompt, when the rating prompt appears on resume, and passing a gallery pick
 * to the editor. start() runs AsyncTasks inline and drains the main looper, so each test sees the
 * screen after its background work is done. chooseSheetOption opens the sheet, clicks one option
 * in it and checks that the sheet is gone, which lets one test choose several options in a row.
 */
package com.talbenia.menhairstyle.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import com.talbenia.menhairstyle.AppTest;
import com.talbenia.menhairstyle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.res.CustomDialog;
import app.res.RatingDialog;

public class MainActivityTest extends AppTest {

    private static ActivityController<MainActivity> start() {
        // Set before setup, so tasks started while the activity is created run at once on the
        // calling thread instead of waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    private static void chooseSheetOption(MainActivity activity, int id) {
        activity.findViewById(R.id.btn_more).performClick();
        idle();
        // If no fragment was shown under the tag "more", sheet is null and the next line throws,
        // failing the test.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("more");
        sheet.requireView().findViewById(id).performClick();
        idle();
        // Every option must dismiss the sheet; otherwise the next chooseSheetOption would find the
        // old sheet still there.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("more"));
    }

    @Test
    public void blogTableIsFilledOnlyOnce() {
        start();
        // Both starts share one app data folder within a test, so the second start sees the table
        // left by the first.
        MainActivity again = start().get();
        SQLiteDatabase db = again.openOrCreateDatabase("Blogs", 0, null);
        // Five rows after two starts; ten would mean the seed rows were inserted on each start.
        assertEquals(5, DatabaseUtils.queryNumEntries(db, "blogs"));
        db.close();
    }

    @Test
    public void sheetOptionsRateShareAndPrivacyReachTheStart() {
        MainActivity activity = start().get();
        chooseSheetOption(activity, R.id.rating_btn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        chooseSheetOption(activity, R.id.share_app);
        // getNextStartedActivity removes the intent it returns, so the later privacy read gets its
        // own intent and not this one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=com.talbenia.menhairstyle"));

        chooseSheetOption(activity, R.id.privacy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.example.com/privacy", privacy.getDataString());
    }

    @Test
    public void backShowsExitPromptWhoseYesFinishes() {
        MainActivity activity = start().get();
        // Both events are sent because the platform's Activity acts on back at key up, and only
        // for a press whose key down it tracked.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        // Showing the prompt alone must not close the screen; only the yes button does.
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingPromptShowsOnResumeOnlyAtCountThreeWithoutLaterOrDone() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // commit, not apply, so the value is written before the activity is started.
        prefs.edit().putInt("count", 2).commit();
        ActivityController<MainActivity> controller = start();
        // Trace: count 2 gives no prompt, count 3 with later gives none, count 3 with done gives
        // none, and count 3 with neither flag shows it. A null latest dialog also passes these
        // assertFalse checks.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        prefs.edit().putInt("count", 3).putBoolean("later", true).commit();
        // pause then resume runs onResume again without rebuilding the activity, so the prompt
        // check runs with the new preferences.
        controller.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        prefs.edit().putBoolean("later", false).putBoolean("done", true).commit();
        controller.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        // count is still 3 from the earlier edit; only done is cleared here.
        prefs.edit().putBoolean("done", false).commit();
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
    }

    @Test
    public void galleryPickOpensEditorWithImageUri() {
        MainActivity activity = start().get();
        activity.findViewById(R.id.btn_edit).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The test never opens this content uri; it is only passed along as text.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Delivers the pick result to the activity as if the gallery had answered the request in
        // the intent it started.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditeImageActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the uri as a string extra under "image-uri", not as the intent's data.
        assertEquals(photo.toString(), edit.getStringExtra("image-uri"));
    }
}

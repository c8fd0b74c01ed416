/*
 * Robolectric tests for the two rating dialogs MainActivity opens, the exit prompt from back and
 * the rating prompt from the rateus option: what each does with no stars, three stars and four or
 * more, and which keys the rating prompt writes to the apprater preferences. Dialogs are fetched
 * as the latest shown, and started activities are read from the activity's shadow.
 */
package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;

import com.talbenia.menhairstyle.Activities.MainActivity;
import com.talbenia.menhairstyle.AppTest;
import com.talbenia.menhairstyle.R;
import com.willy.ratingbar.BaseRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

public class StarRatingDialogsTest extends AppTest {
    /**
     * The store link MainActivity shares; the store intent must carry exactly this data string.
     */
    private static final String STORE = "market://details?id=com.talbenia.menhairstyle";
    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void start() {
        // Runs AsyncTask work inline on the calling thread, so background steps finish before the
        // next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() drives create, start and resume; count starts at 0, so onResume shows no rating
        // prompt.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Mode 0 is MODE_PRIVATE; this is the file MainActivity and the dialogs use.
        prefs = activity.getSharedPreferences("apprater", 0);
    }

    private Dialog exitPrompt() {
        activity.onBackPressed();
        // ShadowDialog keeps the most recently shown dialog, which is the one back just opened.
        return ShadowDialog.getLatestDialog();
    }

    private Dialog ratingPrompt() {
        activity.onOptionSelected("rateus");
        return ShadowDialog.getLatestDialog();
    }

    private static void rate(Dialog dialog, int stars) {
        ((BaseRatingBar) dialog.findViewById(R.id.simpleRatingBar)).setRating(stars);
    }

    // No stars: hint toast, dialog stays; 3 stars: "Send Feedback" and the mail chooser; 4: "Rate App" and the store.
    private void checkStarRule(Supplier<Dialog> open, int buttonId) {
        // The supplier lets the same rule run against either dialog, given the id of that dialog's
        // main button.
        Dialog dialog = open.get();
        Button button = dialog.findViewById(buttonId);
        button.performClick();
        assertEquals("Please select stars to rate!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        rate(dialog, 3);
        assertEquals("Send Feedback", button.getText().toString());
        button.performClick();
        // getNextStartedActivity removes what it returns, so each check sees only intents started
        // after the previous one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertFalse(dialog.isShowing());

        // The feedback path closed the dialog, so a fresh one is opened for the four-star case.
        dialog = open.get();
        button = dialog.findViewById(buttonId);
        rate(dialog, 4);
        assertEquals("Rate App", button.getText().toString());
        button.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    @Test
    public void exitPromptSendsFeedbackUpToThreeStarsAndRatesInStoreAbove() {
        // With activity checking on, the store intent finds no handler, since none is registered
        // yet; the dialog must still close and record no started activity.
        shadowOf(activity.getApplication()).checkActivities(true); // no store app: nothing opens
        Dialog dialog = exitPrompt();
        rate(dialog, 4);
        dialog.findViewById(R.id.btn_no).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());
        // Restores the default so later starts in this test are recorded without a resolve check.
        shadowOf(activity.getApplication()).checkActivities(false);

        addStore();
        checkStarRule(this::exitPrompt, R.id.btn_no);
    }

    private void addStore() {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.applicationInfo = new ApplicationInfo();
        // Fills both package names and the activity class so the entry forms a complete activity
        // match for the store intent.
        store.activityInfo.packageName = store.activityInfo.applicationInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), store);
    }

    @Test
    public void ratingDialogSendsFeedbackUpToThreeStarsAndRatesInStoreAbove() {
        addStore();
        checkStarRule(this::ratingPrompt, R.id.rate_app);
    }

    @Test
    public void ratingDialogRecordsLaterAndDoneThroughItsEditor() {
        // commit writes synchronously, so the dialog sees count 3 when it opens; here the prompt
        // comes from the option, not from onResume.
        prefs.edit().putInt("count", 3).commit();
        Dialog dialog = ratingPrompt();
        dialog.findViewById(R.id.btn_later).performClick();
        assertTrue(prefs.getBoolean("later", false));
        assertEquals(0, prefs.getInt("count", -1));
        assertFalse(dialog.isShowing());

        dialog = ratingPrompt();
        rate(dialog, 5);
        dialog.findViewById(R.id.rate_app).performClick();
        assertTrue(prefs.getBoolean("done", false));
    }
}

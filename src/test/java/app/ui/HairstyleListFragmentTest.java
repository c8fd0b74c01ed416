/*
 * Launches the main activity the way the launcher does and checks the hairstyle grid. The grid
 * shows seven named entries in reverse file order. Each category button filters the grid to one
 * type and alone takes the selected background. A tap on an item opens the full-screen viewer at
 * that position with the whole list. When an ad is loaded, the first tap and every third tap after
 * it show the ad and a processing dialog before the viewer starts.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talbenia.menhairstyle.Activities.FullScreenViewActivity;
import com.talbenia.menhairstyle.Activities.MainActivity;
import com.talbenia.menhairstyle.AppTest;
import com.talbenia.menhairstyle.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.Hairstyle;
import app.res.AdManager;

/**
 * A tall screen lets all seven items be laid out at once, which shownNames depends on because it
 * reads only attached children.
 */
@Config(qualifiers = "h1000dp")
public class HairstyleListFragmentTest extends AppTest {
    /**
     * Rebuilt before every test by launch().
     */
    Activity main;
    /**
     * Read after idle(), so the grid already holds its loaded items.
     */
    RecyclerView grid;

    @Before
    public void launch() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The package's launch intent makes the activity start as it does from the home screen.
        main = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talbenia.menhairstyle")).setup().get();
        idle();
        grid = main.findViewById(R.id.comingSoon_grid);
    }

    /**
     * Reads only the children currently attached to the grid, in layout order, not the adapter's
     * full item list.
     */
    List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** Taps grid item i with a down and up event, as a finger would. */
    Intent tap(int i) {
        View child = grid.getChildAt(i);
        // The centre of child i in the grid's coordinates, so both events hit that item.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 10 ms after the down, so the pair reads as a short tap and not a long
        // press.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Returns null when the tap started nothing at once, which is how the ad path is told
        // apart from the direct path.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void gridShowsNamedEntriesInReverseFileOrder() {
        assertEquals(Arrays.asList("Textured Crop", "Shoulder Length", "Quiff", "Crew Cut", "Man Bun",
                "Side Part", "Buzz Cut"), shownNames());
    }

    @Test
    public void eachCategoryButtonShowsOnlyItsTypeAndMovesTheHighlight() {
        int[] ids = {R.id.shortBtn, R.id.mediumBtn, R.id.longBtn, R.id.allBtn};
        List<List<String>> expected = Arrays.asList(Arrays.asList("Crew Cut", "Buzz Cut"),
                Arrays.asList("Textured Crop", "Quiff", "Side Part"),
                Arrays.asList("Shoulder Length", "Man Bun"),
                Arrays.asList("Textured Crop", "Shoulder Length", "Quiff", "Crew Cut", "Man Bun", "Side Part", "Buzz Cut"));
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            idle();
            assertEquals(expected.get(i), shownNames());
            for (int id : ids) {
                // Only the clicked button should use round_selected, and every other button
                // round_normal.
                int look = id == ids[i] ? R.drawable.round_selected : R.drawable.round_normal;
                // Each getDrawable call gives a new instance, so backgrounds are compared by their
                // shared constant state.
                assertSame(ContextCompat.getDrawable(main, look).getConstantState(),
                        main.findViewById(id).getBackground().getConstantState());
            }
        }
    }

    @Test
    public void tapOpensViewerAtTheTappedItemAtOnceWhenNoAdIsLoaded() {
        Intent opened = tap(2);
        assertEquals(FullScreenViewActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the assertion instead of reading as 0.
        assertEquals(2, opened.getIntExtra("position", -1));
        // The full list travels in the intent, so index 2 of the extra must be the grid's third
        // entry, "Quiff".
        assertEquals("Quiff", ((List<Hairstyle>) opened.getSerializableExtra("LIST")).get(2).getName());
    }

    @Test
    public void firstTapAndEveryThirdTapAfterGoThroughALoadedAd() {
        // An ad is loaded before every tap, so the only thing deciding the path is the tap
        // counter.
        for (int i = 0; i < 4; i++) {
            AdManager.getInstance(main).loadAd();
            idle();
            Intent direct = tap(i);
            // With i running 0 to 3, taps 0 and 3 go through the ad and taps 1 and 2 open the
            // viewer directly.
            boolean throughAd = i == 0 || i == 3;
            assertEquals(throughAd, direct == null);
            if (throughAd) {
                // The processing dialog is up right after the tap; idle() lets the ad finish,
                // closes the dialog, clears the ad and starts the viewer.
                Dialog processing = ShadowDialog.getLatestDialog();
                assertTrue(processing.isShowing());
                idle();
                assertFalse(processing.isShowing());
                assertNull(AdManager.interstitialAd);
                assertEquals(i, shadowOf(main).getNextStartedActivity().getIntExtra("position", -1));
            } else {
                // A tap that skipped the ad leaves the loaded ad in place for a later tap.
                assertNotNull(AdManager.interstitialAd);
                assertEquals(i, direct.getIntExtra("position", -1));
            }
        }
    }
}

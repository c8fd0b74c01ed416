/*
 * Drives the app from the main activity's blog button and checks the blog list that appears. It
 * asserts the adapter holds five notes, with the last-shipped note in the first row. It then taps
 * the second row and checks the popup that shows that note's title and full text. While the popup
 * is open the main layout is dimmed to 0.2 alpha, and dismissing the popup restores it to 1.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbenia.menhairstyle.Activities.MainActivity;
import com.talbenia.menhairstyle.AppTest;
import com.talbenia.menhairstyle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class BlogListFragmentTest extends AppTest {

    /**
     * Throws ClassCastException when the id names a view that is not a TextView, and
     * NullPointerException when the id is absent under the given view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsShippedNotesLastFirstAndTapPopsNoteDimmingListUntilDismissed() {
        // Runs AsyncTask work inline on the calling thread, so anything the screen loads in the
        // background is in place once idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_blogs).performClick();
        idle();
        View mainLayout = activity.findViewById(R.id.mainlayout);
        RecyclerView list = mainLayout.findViewById(R.id.comingSoon_grid);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Look after the beard too", text(list.getChildAt(0), R.id.tv_places));
        assertEquals("Dry before styling", text(list.getChildAt(1), R.id.tv_places));

        View row = list.getChildAt(1);
        // A child's getX/getY are relative to its parent, so this is the centre of row 1 in the
        // list's own coordinates, which is what dispatchTouchEvent on the list expects.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time are read by the list as a single tap on that
        // row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));

        // The shadow application records popups as they are shown, so this is the one the tap
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Dry before styling", text(popup.getContentView(), R.id.title));
        assertEquals("Towel dry gently, then blow dry in the direction you want the hair to sit."
                + " Styling damp hair makes the product last longer.", text(popup.getContentView(), R.id.desc));
        // A delta of 0 demands the exact dim value, not an approximate one.
        assertEquals(0.2f, mainLayout.getAlpha(), 0f);
        popup.dismiss();
        assertEquals(1f, mainLayout.getAlpha(), 0f);
    }
}

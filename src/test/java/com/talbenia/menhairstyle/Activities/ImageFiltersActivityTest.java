/*
 * Robolectric tests of the filter screen, reached the way a user gets there: a 40x30 JPEG is saved
 * as the app's private "doneImage" file, DoneImageActivity is set up, its effects button is
 * clicked, and the intent it starts is used to build ImageFiltersActivity. openFromDoneScreen then
 * pumps the main looper until the thumbnail strip has rows, so both tests can read view holders by
 * adapter position. The first test walks every row, comparing names and thumbnails; the second
 * taps rows and reads the large preview. Native graphics mode gives the bitmaps real pixels, so
 * sameAs compares content.
 */
package com.talbenia.menhairstyle.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbenia.menhairstyle.AppTest;
import com.talbenia.menhairstyle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.OutputStream;
import java.util.List;

import filterpacks.FilterPack;
import imagefilters.Filter;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFiltersActivityTest extends AppTest {

    private ImageFiltersActivity openFromDoneScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bitmap done = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A solid colour that is not grey gives the filters something to alter; the later
        // assertFalse(thumb.sameAs(normal)) depends on every filter changing this picture.
        done.eraseColor(Color.rgb(200, 80, 40));
        // The file is written before DoneImageActivity is built, so anything that screen reads
        // during setup already finds it.
        try (OutputStream out = app.openFileOutput("doneImage", Context.MODE_PRIVATE)) {
            done.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        DoneImageActivity doneScreen = Robolectric.buildActivity(DoneImageActivity.class).setup().get();
        doneScreen.findViewById(R.id.effects_button).performClick();
        // The recorded intent is passed on unchanged, so any extras DoneImageActivity put on it
        // also reach ImageFiltersActivity.
        Intent next = shadowOf(doneScreen).getNextStartedActivity();
        assertEquals(ImageFiltersActivity.class.getName(), next.getComponent().getClassName());
        ImageFiltersActivity activity = Robolectric.buildActivity(ImageFiltersActivity.class, next).setup().get();
        // The thumbnails are made on a thread that posts back to the main looper.
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        RecyclerView strip = activity.findViewById(R.id.recycler_view);
        // Up to 50 rounds, each waiting at most 1000 ms for a message to be posted and then
        // running what is due; the loop stops as soon as the strip has a child, and if it never
        // does the tests fail later on null view holders.
        for (int i = 0; i < 50 && strip.getChildCount() == 0; i++) {
            looper.poll(1000);
            looper.idle();
        }
        return activity;
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void effectsButtonOpensStripOfNormalAndEachFilteredThumbnail() throws Exception {
        ImageFiltersActivity activity = openFromDoneScreen();
        // sourceBitmap is a static field of the activity and keeps the full 40-pixel width of the
        // saved picture.
        assertEquals(40, ImageFiltersActivity.sourceBitmap.getWidth());
        assertEquals(ImageFiltersActivity.sourceBitmap, shown(activity.findViewById(R.id.image_preview)));
        RecyclerView strip = activity.findViewById(R.id.recycler_view);
        List<Filter> filters = FilterPack.getFilterPack(activity);
        // One more row than there are filters: position 0 is the unfiltered "Normal" row.
        assertEquals(filters.size() + 1, strip.getAdapter().getItemCount());
        Bitmap normal = null;
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            strip.scrollToPosition(i);
            // Scrolling and then idling lays out and binds the row; an off-screen position would
            // give a null view holder.
            idle();
            RecyclerView.ViewHolder row = strip.findViewHolderForAdapterPosition(i);
            String name = ((TextView) row.itemView.findViewById(R.id.filter_name)).getText().toString();
            Bitmap thumb = shown(row.itemView.findViewById(R.id.thumbnail));
            if (i == 0) {
                assertEquals("Normal", name);
                // 20 is half the 40-pixel source, so thumbnails are made from a scaled-down copy
                // and not from sourceBitmap itself.
                assertEquals(20, thumb.getWidth());
                normal = thumb;
            } else {
                assertEquals(filters.get(i - 1).getName(), name);
                // Each filtered thumbnail must equal its filter applied to the Normal thumbnail,
                // which works only because position 0 is visited first and sets normal.
                assertTrue(thumb.sameAs(filters.get(i - 1).processFilter(normal)));
                assertFalse(thumb.sameAs(normal));
            }
        }
    }

    @Test
    public void tappingFilterShowsFilteredImageAndNormalShowsSource() throws Exception {
        ImageFiltersActivity activity = openFromDoneScreen();
        RecyclerView strip = activity.findViewById(R.id.recycler_view);
        ImageView preview = activity.findViewById(R.id.image_preview);
        Bitmap source = ImageFiltersActivity.sourceBitmap;

        // Position 1 is the first filter; its row is already laid out because openFromDoneScreen
        // waited for children.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Bitmap filtered = shown(preview);
        // The preview shows the full-size result, 40 pixels wide like the source, not a 20-pixel
        // thumbnail.
        assertEquals(source.getWidth(), filtered.getWidth());
        assertFalse(filtered.sameAs(source));

        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        // sameAs compares pixels, so this also passes if the preview shows an equal copy rather
        // than sourceBitmap itself.
        assertTrue(shown(preview).sameAs(source));
    }
}

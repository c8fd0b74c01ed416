/*
 * Finds the launcher activity by asking the package manager for the launch intent instead of
 * naming a class, builds it with Robolectric, waits until Picasso fills every visible grid tile,
 * then draws the decor view into a bitmap and writes it as a PNG. everyTileShowsItsImage serves
 * both as the loop's stop condition and as the final assertion, so a screenshot is saved only for
 * a filled grid.
 */
package com.talbenia.menhairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches the launcher activity that the manifest's MAIN/LAUNCHER intent names and
 * saves what the first screen shows as target/start-screen.png (the README's start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {
    @Test
    public void launcherShowsTheHairstyleGrid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class that the manifest names, so this checks that
        // the manifest points at MyApplication.
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Set before setup, so AsyncTasks started while the activity is created run inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        idle();

        RecyclerView grid = activity.findViewById(R.id.comingSoon_grid);
        // The grid adapter must hold exactly seven items.
        assertEquals(7, grid.getAdapter().getItemCount());
        // Picasso decodes on its own threads and its dispatcher hands the images on after 200 ms
        // of the clock, which moves only when the test moves it.
        for (int i = 0; i < 200 && !everyTileShowsItsImage(grid); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(everyTileShowsItsImage(grid));

        View screen = activity.getWindow().getDecorView();
        // Uses the size that setup's layout gave the decor view; a width or height of 0 would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist there.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Checks only the tiles that are attached as children, not all seven adapter items, and
     * returns false for an empty grid so the wait does not end before layout.
     */
    private static boolean everyTileShowsItsImage(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).<ImageView>findViewById(R.id.videos_list_image).getDrawable() == null) {
                return false;
            }
        }
        return grid.getChildCount() > 0;
    }
}

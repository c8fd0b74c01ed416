/*
 * Shared base whose @After hook clears static state through reflection and whose idle helper
 * drains the main looper for subclasses.
 */
package com.talbenia.menhairstyle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import app.res.AdManager;

/**
 * Base of the app's Robolectric tests. Robolectric makes a new MyApplication and app data folder for
 * each test while Picasso, AdManager and FileProvider's cache of roots keep their static state, so
 * they are reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void resetStatics() throws Exception {
        // Private fields are reached by name; if either name is not present, getDeclaredField
        // throws and every subclass test fails during teardown.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // A public static field, so it is cleared directly without reflection.
        AdManager.interstitialAd = null;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs what is due on the main looper; the clock stays where it is. */
    protected static void idle() {
        // Unlike idleFor, this runs only messages that are already due.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

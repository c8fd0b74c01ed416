package com.talbenia.menhairstyle;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.res.AdManager;

/**
 * Base of the app's Robolectric tests. Robolectric makes a new MyApplication for each test while
 * Picasso and AdManager keep their static state, so both are reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void resetStatics() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        AdManager.interstitialAd = null;
    }
}

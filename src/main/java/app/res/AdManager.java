/*
 * Loads one interstitial ad and shows it on request, keeping every piece of state in static
 * fields. getInstance must run before loadAd, because it stores the context and reads the ad unit
 * id that the load uses. loadAd fills interstitialAd asynchronously through its callback and
 * clears it on failure. showAd and isAdUnavailable both read that field, so until a load succeeds
 * showAd does nothing and isAdUnavailable returns true.
 */
package app.res;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import ads.ContentCallback;
import ads.LoadError;
import ads.Request;

import interstitial.Interstitial;
import interstitial.LoadCallback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talbenia.menhairstyle.R;

public class AdManager {

    private static String adUnitId;
    private static volatile AdManager instance;
    public static Interstitial interstitialAd;
    private static Context context;

    /**
     * Each call overwrites the stored context and ad unit id even when the instance already
     * exists, so later loads use the most recent caller's context.
     */
    public static AdManager getInstance(Context c) {
        context = c;
        adUnitId = context.getString(R.string.admob_interstitial);
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null)
                    instance = new AdManager();
            }
        }

        return instance;
    }

    private AdManager() {
    }

    public void loadAd() {
        // The Crashlytics keys set before and after the request show how far this method got if a
        // crash report is sent; the ad itself arrives later in the callback.
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "AdManager Start createAd");
        Request adRequest = new Request.Builder().build();
        Interstitial.load(context, adUnitId, adRequest, new LoadCallback() {
            @Override
            public void onFailedToLoad(LoadError loadAdError) {
                Log.d("AdManager", loadAdError.toString());
                interstitialAd = null;
            }

            @Override
            public void onLoaded(Interstitial iAd) {
                interstitialAd = iAd;
                Log.i("AdManager", "onAdLoaded");
            }
        });
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "AdManager End createAd");

    }

    /**
     * The callback is attached just before show, so each display reports to the caller that
     * requested it; with no loaded ad the callback is never attached or invoked.
     */
    public void showAd(Activity currentActivity, ContentCallback callback) {
        if (interstitialAd != null) {
            interstitialAd.setContentCallback(callback);
            interstitialAd.show(currentActivity);
        }
    }

    public boolean isAdUnavailable() {
        return interstitialAd == null;
    }
}

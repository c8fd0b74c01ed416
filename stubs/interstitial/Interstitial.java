// Stand-in for the ad SDK's interstitial ad: no network; loading succeeds unless the ad unit id
// is empty, and showing reports the ad closed at once.
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.ContentCallback;
import ads.LoadError;
import ads.Request;

public class Interstitial {

    private ContentCallback contentCallback;

    public static void load(Context context, String adUnitId, Request request, LoadCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (adUnitId.isEmpty()) {
            handler.post(() -> callback.onFailedToLoad(new LoadError("Empty ad unit id")));
        } else {
            handler.post(() -> callback.onLoaded(new Interstitial()));
        }
    }

    public void setContentCallback(ContentCallback contentCallback) {
        this.contentCallback = contentCallback;
    }

    public void show(Activity activity) {
        ContentCallback callback = contentCallback;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdDismissed());
    }
}

// Stand-in for the ad SDK's interstitial load callback.
package interstitial;

import ads.LoadError;

public interface LoadCallback {

    void onLoaded(Interstitial interstitial);

    void onFailedToLoad(LoadError loadError);
}

// Stand-in for the ad SDK's banner view: an empty view group that loads nothing, so it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ads.BannerAdRequest;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request; Google's AdView loads a banner.
     */
    public void loadAd(BannerAdRequest request) {
    }
}

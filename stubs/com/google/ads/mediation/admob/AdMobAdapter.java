// Stand-in for the ad SDK's AdMob mediation adapter, used as the key of network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

// Stand-in for the ad SDK's dismiss callback handed to AdManager.showAd.
package ads;

public class AdDismissCallback extends ContentCallback {
}

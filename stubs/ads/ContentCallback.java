// Stand-in for the ad SDK's full-screen content callback.
package ads;

public class ContentCallback {

    public void onAdDismissed() {
    }
}

// Stand-in for the ad SDK's interstitial ad request.
package ads;

public class Request {

    public static class Builder {
        public Request build() {
            return new Request();
        }
    }
}

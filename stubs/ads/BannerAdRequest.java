// Stand-in for the ad SDK's banner ad request.
package ads;

import android.os.Bundle;

public class BannerAdRequest {

    public static class Builder {
        public Builder addNetworkExtras(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest();
        }
    }
}

// Stand-in for the AdMob SDK's AdRequest (an ad service, not rebuilt here): it carries the extras
// bundles that it was built with, and prints them.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final Map<String, Bundle> mNetworkExtras;

    private AdRequest(Map<String, Bundle> networkExtras) {
        mNetworkExtras = networkExtras;
    }

    @Override
    public String toString() {
        return "AdRequest" + mNetworkExtras;
    }

    public static class Builder {
        private final Map<String, Bundle> mNetworkExtras = new HashMap<String, Bundle>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            mNetworkExtras.put(adapterClass.getSimpleName(), networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(mNetworkExtras);
        }
    }
}

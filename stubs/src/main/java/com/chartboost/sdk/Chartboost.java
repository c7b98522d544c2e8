// Stand-in for the Chartboost SDK (an ad service, not rebuilt here): no ad is fetched; caching an
// interstitial answers later on the main looper, cached when the SDK was started with an app id
// and signature, else failed; showing logs the location and uses the ad up.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static boolean sStarted = false;
    private static ChartboostDelegate sDelegate;
    private static final Set<String> sCached = new HashSet<String>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        sStarted = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
    }

    /**
     * These lifecycle calls do nothing in this stub; the real SDK uses them to follow the host
     * Activity.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    public static void cacheInterstitial(final String location) {
        final boolean cached = sStarted;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cached) sCached.add(location);
                if (sDelegate == null) return;
                if (cached) sDelegate.didCacheInterstitial(location);
                else sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return sCached.contains(location);
    }

    /**
     * No delegate method runs on show here, while the real SDK reports display and dismissal to
     * its delegate.
     */
    public static void showInterstitial(String location) {
        if (sCached.remove(location))
            Log.i("Chartboost", "interstitial shown: " + location);
    }
}

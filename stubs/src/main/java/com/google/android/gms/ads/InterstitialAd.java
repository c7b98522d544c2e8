// Stand-in for the AdMob SDK's interstitial (an ad service, not rebuilt here): no ad is fetched; a
// load logs its request and answers later on the main looper, loaded when it has an ad unit id,
// else failed; showing logs the id and uses the ad up.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String mAdUnitId;
    private AdListener mListener;
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * Loads even without a unit id, where the real loadAd throws IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        Log.d("AdMob", "interstitial load: " + mAdUnitId + " " + request);
        final boolean loaded = mAdUnitId != null && !mAdUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = loaded;
                if (mListener == null) return;
                if (loaded) mListener.onAdLoaded();
                else mListener.onAdFailedToLoad(3 /* no fill */);
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Tells the listener nothing on show, unlike the real ad.
     */
    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        Log.i("AdMob", "interstitial shown: " + mAdUnitId);
    }
}

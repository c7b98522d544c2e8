// Stand-in for Facebook Audience Network's interstitial (an ad service, not rebuilt here): no ad is
// fetched; a load answers later on the main looper, loaded when it has a placement id, else
// failed; showing logs the id and uses the ad up.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded = false;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final boolean loaded = mPlacementId != null && !mPlacementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = loaded;
                if (mListener == null) return;
                if (loaded) mListener.onAdLoaded(InterstitialAd.this);
                else mListener.onError(InterstitialAd.this, new AdError());
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /**
     * Calls neither onInterstitialDisplayed nor onInterstitialDismissed here, unlike the real ad.
     */
    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        Log.i("Facebook", "interstitial shown: " + mPlacementId);
    }

    public void destroy() {
        mLoaded = false;
        mListener = null;
    }
}

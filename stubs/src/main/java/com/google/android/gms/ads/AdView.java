// Stand-in for the AdMob SDK's banner view (an ad service, not rebuilt here): no ad is fetched; a
// load logs its request and answers later on the main looper, loaded when it has an ad unit id,
// else failed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String mAdUnitId;
    private AdListener mListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        setMinimumHeight(size.getHeightInPixels(getContext()));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * No check that size and unit id were set, where the real loadAd throws IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        Log.d("AdMob", "banner load: " + mAdUnitId + " " + request);
        final boolean loaded = mAdUnitId != null && !mAdUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) return;
                if (loaded) mListener.onAdLoaded();
                else mListener.onAdFailedToLoad(3 /* no fill */);
            }
        });
    }

    /**
     * Empty here; the real view pauses and resumes its ad.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mListener = null;
    }
}

// Stand-in for Facebook Audience Network's banner view (an ad service, not rebuilt here): no ad is
// fetched; a load answers later on the main looper, loaded when it has a placement id, else failed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private final String mPlacementId;
    private AdListener mListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
        setMinimumHeight(Math.round(adSize.getHeight() * context.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final boolean loaded = mPlacementId != null && !mPlacementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) return;
                if (loaded) mListener.onAdLoaded(AdView.this);
                else mListener.onError(AdView.this, new AdError());
            }
        });
    }

    /**
     * Only drops the listener here, so a pending load answers nobody; the real view also releases
     * its ad.
     */
    public void destroy() {
        mListener = null;
    }
}

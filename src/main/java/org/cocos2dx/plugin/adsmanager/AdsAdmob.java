/*
 * Wraps the Google Mobile Ads SDK behind AdsNetwork: one smart banner view added to the activity's
 * content and one interstitial, each rebuilt on every request. Both kinds of ad forward load
 * success or failure to the shared _listener, tagged with an AdType. The activity must call
 * onPause, onResume and onDestroy so the banner follows its lifecycle. Every SDK call sits in a
 * try block whose exceptions are discarded, so a failure shows up only as a missing callback.
 */
package org.cocos2dx.plugin.adsmanager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdsAdmob extends AdsNetwork {
    /**
     * Null whenever no banner is attached; hideBanner resets it.
     */
    private AdView _banner = null;

    private String _bannerId;

    private InterstitialAd _interstitial = null;
    private String _interstitialId;

    /**
     * Initialization failures are swallowed here; later calls still build ads and rely on their
     * own catch blocks.
     */
    public AdsAdmob(Activity context, String bannerId, String interstitialId) {
        _context = context;
        _bannerId = bannerId;
        _interstitialId = interstitialId;
        try {
            MobileAds.initialize(context, "YOUR_ADMOB_APP_ID");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showBanner(int pos) {
        try {
            // Tearing down the previous banner first keeps at most one AdView in the content view.
            if (_banner != null) hideBanner();

            _banner = new AdView(_context);
            _banner.setAdSize(AdSize.SMART_BANNER);
            _banner.setAdUnitId(_bannerId);
            _banner.setBackgroundColor(Color.BLACK);
            _banner.setBackgroundColor(Color.TRANSPARENT);
            _banner.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errCode) {
                    super.onAdFailedToLoad(errCode);
                    // On failure the banner is torn down, so no empty view stays attached.
                    hideBanner();
                    if (_listener != null) {
                        _listener.onAdFailedToLoad(AdType.SMART_BANNER);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (_listener != null) {
                        _listener.onAdLoaded(AdType.SMART_BANNER);
                    }
                }
            });
            // The view is attached before the request is sent, placed by getBannerLayoutParams
            // from pos.
            _context.addContentView(_banner, getBannerLayoutParams(pos));

            Bundle extras = new Bundle();
            // Every request carries this network extra through the AdMob adapter bundle; the
            // interstitial request builds the same one.
            extras.putBoolean("is_designed_for_families", true);
            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            _banner.loadAd(request);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void hideBanner() {
        try {
            if (_banner != null) {
                ViewGroup par = (ViewGroup) _banner.getParent();
                if (par != null)
                    par.removeView(_banner);
                _banner.destroy();
                _banner = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void loadInterstitial() {
        try {
            // Each call builds a fresh InterstitialAd and overwrites the field, so
            // showInterstitial only sees the most recent request.
            _interstitial = new InterstitialAd(_context);
            _interstitial.setAdUnitId(_interstitialId);
            _interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (_listener != null) {
                        _listener.onAdLoaded(AdType.INTERSTITIAL);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errCode) {
                    super.onAdFailedToLoad(errCode);
                    if (_listener != null) {
                        _listener.onAdFailedToLoad(AdType.INTERSTITIAL);
                    }
                }
            });

            Bundle extras = new Bundle();
            extras.putBoolean("is_designed_for_families", true);
            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            _interstitial.loadAd(request);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showInterstitial() {
        try {
            // Nothing happens if no interstitial was requested or it has not finished loading;
            // callers should wait for onAdLoaded with INTERSTITIAL.
            if (_interstitial != null && _interstitial.isLoaded())
                _interstitial.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The base onPause runs first; with no banner shown there is nothing more to pause.
            if (_banner != null) _banner.pause();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (_banner != null) _banner.resume();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        // Only the banner is released; the interstitial field keeps its last object.
        try {
            hideBanner();
        } catch (Exception ignored) {
        }
    }
}

/*
 * Adapts the Facebook Audience Network SDK to AdsNetwork with one banner and one interstitial,
 * each replaced on every request. The banner height is chosen from the screen's height in
 * density-independent pixels, and the view is placed by the shared layout helper. Load results for
 * both formats go to _listener tagged with an AdType; banner failures also remove the banner.
 * Exceptions from the SDK are discarded, and pause and resume only run the base hooks.
 */
package org.cocos2dx.plugin.adsmanager;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdsFacebook extends AdsNetwork {
    /**
     * Null whenever no banner is attached; hideBanner and the banner error callback both reset it.
     */
    private AdView _banner = null;

    private String _bannerId;

    private InterstitialAd _interstitial = null;
    private String _interstitialId;

    public AdsFacebook(Activity context, String bannerId, String interstitialId) {
        _context = context;
        _bannerId = bannerId;
        _interstitialId = interstitialId;
    }

    @Override
    public void showBanner(int pos) {
        try {
            if (_banner != null) hideBanner();

            // Screens taller than 720dp get the larger banner
            DisplayMetrics metrics = new DisplayMetrics();
            _context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Pixels divided by density give dp: 1920 px at density 2.0 is 960 dp, above 720, so
            // the 90-high banner; 1280 px at 2.0 is 640 dp, so the 50-high one.
            if (metrics.heightPixels / metrics.density > 720)
                _banner = new AdView(_context, _bannerId, AdSize.BANNER_HEIGHT_90);
            else
                _banner = new AdView(_context, _bannerId, AdSize.BANNER_HEIGHT_50);
            _banner.setBackgroundColor(Color.BLACK);
            _banner.setBackgroundColor(Color.TRANSPARENT);
            _banner.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Failure removes the banner.
                    hideBanner();
                    if (_listener != null) {
                        _listener.onAdFailedToLoad(AdType.SMART_BANNER);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (_listener != null) {
                        _listener.onAdLoaded(AdType.SMART_BANNER);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            // The view is attached before loadAd, so a failed load must detach it again, which
            // hideBanner does.
            _context.addContentView(_banner, getBannerLayoutParams(pos));
            _banner.loadAd();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void hideBanner() {
        try {
            if (_banner != null) {
                ViewGroup par = (ViewGroup) _banner.getParent();
                // A null parent means the view was never attached or was already removed; destroy
                // still runs.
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
            // Each call destroys and replaces the previous interstitial.
            if (_interstitial != null) _interstitial.destroy();
            _interstitial = new InterstitialAd(_context, _interstitialId);
            _interstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (_listener != null) {
                        // The failed ad is destroyed only when a listener is set, but the field
                        // may still refer to it afterwards.
                        ad.destroy();
                        _listener.onAdFailedToLoad(AdType.INTERSTITIAL);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Success only notifies; showing waits for an explicit showInterstitial call.
                    if (_listener != null) {
                        _listener.onAdLoaded(AdType.INTERSTITIAL);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }
            });
            // The callbacks above fire after this asynchronous load, not during the call.
            _interstitial.loadAd();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showInterstitial() {
        try {
            // isAdLoaded guards against showing a request that has not finished or has failed.
            if (_interstitial != null && _interstitial.isAdLoaded())
                _interstitial.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            // The banner is released first; if no interstitial was ever loaded, the next line
            // throws and the catch ends the method after the banner is already gone.
            hideBanner();
            _interstitial.destroy();
        } catch (Exception ignored) {
        }
    }
}
